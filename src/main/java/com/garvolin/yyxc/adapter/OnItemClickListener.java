package com.garvolin.yyxc.adapter;

import android.view.View;

/**
 * Item click callback shared by every list adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
