/*
 * Fragment counterpart of BaseActivity. onCreateView inflates getResId without attaching it to the
 * container, then runs initView with the new view, initData and initConfig before returning the
 * view. Login and browser requests are passed to the host activity, which must be a BaseActivity
 * or the cast throws ClassCastException.
 */
package com.garvolin.yyxc.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有 Fragment 的基类：加载布局后依次执行 initView、initData、initConfig
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getResId must be a real layout id here, because there is no zero case as in the
        // activity.
        View view = inflater.inflate(getResId(), container, false);
        initView(view);
        initData();
        initConfig();
        return view;
    }

    protected abstract int getResId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initConfig();

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns whatever setContext stored, or null if it was never called.
     */
    public Context getMyContext() {
        return context;
    }

    public void GoToLogin() {
        ((BaseActivity) getActivity()).GoToLogin();
    }

    public void openUrlByBrowser(String url) {
        ((BaseActivity) getActivity()).openUrlByBrowser(url);
    }
}
