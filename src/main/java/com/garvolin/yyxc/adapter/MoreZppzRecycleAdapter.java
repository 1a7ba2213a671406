package com.garvolin.yyxc.adapter;

import android.content.Context;

import com.garvolin.yyxc.bean.MoreMatterBean;

import java.util.List;

/**
 * Photo-text templates of the more-material screen, shown like the poster ones.
 */
public class MoreZppzRecycleAdapter extends MoreHbRecycleAdapter {

    public MoreZppzRecycleAdapter(List<MoreMatterBean.ModelBean> datas, Context context) {
        super(datas, context);
    }
}
