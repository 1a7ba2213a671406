/*
 * Tests two touch-handling views under Robolectric. The first test checks the sticker layout's
 * list after a touch and after a removal. The second checks the order in which a custom layout and
 * button log their dispatch calls, under the tag yyxc, for one down event.
 */
package com.garvolin.yyxc.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TouchViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A single ACTION_DOWN at (5, 5) with both times 0, which lies inside a view laid out from the
     * origin, such as the 50x50 button below.
     */
    private static MotionEvent down() {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
    }

    @Test
    public void stickersKeepSelectionOrderAndDropRemovedOnes() {
        StickerViewLayout layout = new StickerViewLayout(context);
        StickerView a = new StickerView(context);
        StickerView b = new StickerView(context);
        StickerView c = new StickerView(context);
        layout.addView(a);
        layout.addView(b);
        layout.addView(c);
        a.dispatchTouchEvent(down());
        // Touching a moves it to the end, so the list runs in touch order rather than in the order
        // the stickers were added.
        assertEquals(Arrays.asList(b, c, a), layout.getStickerViewList());
        b.remove();
        // Removing b drops it from the layout's list while c and a keep their order.
        assertEquals(Arrays.asList(c, a), layout.getStickerViewList());
    }

    @Test
    public void touchOnTheButtonLogsTheDispatchOrder() {
        TestLayout layout = new TestLayout(context);
        layout.addView(new TestBtn(context), 50, 50);
        layout.measure(0, 0);
        // The layout gets 50x50 bounds before dispatch so that the down point at (5, 5) falls
        // inside it.
        layout.layout(0, 0, 50, 50);
        layout.dispatchTouchEvent(down());
        StringBuilder order = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("yyxc")) {
            // Trimming and collapsing runs of spaces makes padding in the logged messages
            // irrelevant. Each message is ended with a bar.
            order.append(item.msg.trim().replaceAll(" +", " ")).append('|');
        }
        // The layout dispatches, then intercepts and returns false. The button then dispatches and
        // handles the event, and its true result returns up through the button's dispatch and then
        // the layout's.
        assertEquals("TestLayout dispatchTouchEvent|TestLayout onInterceptTouchEvent|"
                + "TestLayout Layout onInterceptTouchEvent false|TestBtn dispatchTouchEvent|TestBtn onTouchEvent|"
                + "TestBtn View onTouchEvent true|TestBtn View dispatchTouchEvent true|"
                + "TestLayout Layout dispatchTouchEvent true|", order.toString());
    }
}
