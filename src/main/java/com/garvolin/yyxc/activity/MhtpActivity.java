/*
 * Activity subclass with empty setup and click hooks whose layout id getter returns 0.
 */
package com.garvolin.yyxc.activity;

import android.view.View;

import com.garvolin.yyxc.base.BaseActivity;

public class MhtpActivity extends BaseActivity {
    @Override
    protected int getResId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initConfig() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
