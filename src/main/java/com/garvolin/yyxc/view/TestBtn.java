/*
 * A Button that logs each touch event as it enters dispatchTouchEvent and onTouchEvent, then logs
 * again with the result the superclass returned, so the delivery of touches can be traced. Those
 * results are returned unchanged, so it behaves exactly like a plain Button.
 */
package com.garvolin.yyxc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.garvolin.mylibraryingithub.LogUtils;

/**
 * Silences the lint warning about extending Button rather than its AppCompat version.
 */
@SuppressLint("AppCompatCustomView")
public class TestBtn extends Button {

    public TestBtn(Context context) {
        super(context);
    }

    public TestBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtils.e("TestBtn  dispatchTouchEvent  ");
        boolean result=super.dispatchTouchEvent(event);
        LogUtils.e("TestBtn   View  dispatchTouchEvent  "+result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.e("TestBtn  onTouchEvent  ");
        boolean result=super.onTouchEvent(event);
        LogUtils.e("TestBtn   View  onTouchEvent  "+result);
        return result;
    }
}
