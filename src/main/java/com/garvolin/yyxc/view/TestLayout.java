/*
 * A LinearLayout that logs dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent before and
 * after calling the superclass, together with each result. This lets the log show the order in
 * which a parent and its children see a touch. Every result is passed back unchanged, so touch
 * handling stays as in LinearLayout.
 */
package com.garvolin.yyxc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.garvolin.mylibraryingithub.LogUtils;

public class TestLayout extends LinearLayout {

    public TestLayout(Context context) {
        super(context);
    }

    public TestLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TestLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtils.e("TestLayout  dispatchTouchEvent  ");
        boolean result=super.dispatchTouchEvent(event);
        LogUtils.e("TestLayout   Layout  dispatchTouchEvent  "+result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.e("TestLayout  onTouchEvent  ");
        boolean result=super.onTouchEvent(event);
        LogUtils.e("TestLayout   Layout  onTouchEvent  "+result);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        LogUtils.e("TestLayout  onInterceptTouchEvent  ");
        // A true result here would take the event away from the children. The LinearLayout default
        // usually returns false, so a child such as TestBtn still receives ordinary touches.
        boolean result=super.onInterceptTouchEvent(event);
        LogUtils.e("TestLayout   Layout  onInterceptTouchEvent  "+result);
        return result;
    }
}
