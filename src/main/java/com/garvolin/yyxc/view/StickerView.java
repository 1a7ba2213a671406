/*
 * An ImageView that marks itself selected on each touch-down and then calls an optional selection
 * listener. It can also detach itself from its parent ViewGroup and then call an optional removal
 * listener. Both listeners are plain fields set through setters, and a null field means that
 * callback is skipped.
 */
package com.garvolin.yyxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A sticker placed in a StickerViewLayout: a touch selects it, remove() takes it off its parent.
 */
public class StickerView extends ImageView {

    public interface OnSelectedListener {
        void onSelected();
    }

    public interface OnRemovedListener {
        void onRemoved();
    }

    private OnSelectedListener onSelectedListener;
    private OnRemovedListener onRemovedListener;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setOnRemovedListener(OnRemovedListener onRemovedListener) {
        this.onRemovedListener = onRemovedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setSelected(true);
            if (onSelectedListener != null) {
                onSelectedListener.onSelected();
            }
        }
        // Returning true for every action keeps the whole gesture on this view, so parents never
        // get its move or up events.
        return true;
    }

    public void remove() {
        // Without a parent the detach step is skipped, but the removal listener still runs, so a
        // second call notifies it again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onRemovedListener != null) {
            onRemovedListener.onRemoved();
        }
    }
}
