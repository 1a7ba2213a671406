/*
 * Holds sticker views in a FrameLayout and keeps a list of its StickerView children ordered by
 * last selection. New stickers are appended, a selected sticker moves to the end, and a removed
 * one leaves the list. Only children passed through the one-argument addView are tracked.
 */
package com.garvolin.yyxc.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedList;

public class StickerViewLayout extends FrameLayout {

    private LinkedList<StickerView>stickerViews=new LinkedList<>();

    public StickerViewLayout(@NonNull Context context) {
        super(context);
    }

    public StickerViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View view) {
        super.addView(view);
        if(view instanceof StickerView){
            stickerViews.add((StickerView) view);
            //选中事件监听
            ((StickerView) view).setOnSelectedListener(new StickerView.OnSelectedListener() {
                @Override
                public void onSelected() {
                    // Removing and then re-adding the sticker moves it to the tail, so the last
                    // element is always the most recently selected one.
                    stickerViews.remove(view);
                    stickerViews.add((StickerView) view);
                }
            });

            //删除回调监听
            ((StickerView) view).setOnRemovedListener(new StickerView.OnRemovedListener() {
                @Override
                public void onRemoved() {
                    stickerViews.remove(view);
                }
            });
        }
    }

    /**
     * Returns the live list, so any change the caller makes alters the tracking.
     */
    public LinkedList getStickerViewList(){
        return stickerViews;
    }
}
