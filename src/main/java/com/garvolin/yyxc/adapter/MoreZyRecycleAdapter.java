package com.garvolin.yyxc.adapter;

import android.content.Context;

import com.garvolin.yyxc.bean.MoreMatterBean;

import java.util.List;

/**
 * Free-collage templates of the more-material screen, shown like the poster ones.
 */
public class MoreZyRecycleAdapter extends MoreHbRecycleAdapter {

    public MoreZyRecycleAdapter(List<MoreMatterBean.ModelBean> datas, Context context) {
        super(datas, context);
    }
}
