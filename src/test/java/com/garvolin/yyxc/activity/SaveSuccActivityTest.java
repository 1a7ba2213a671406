/*
 * Drives the save-success screen for a generated photo passed in the "path" extra. The share
 * button must start a chooser that wraps an ACTION_SEND whose stream URI comes from the app's file
 * provider. The two return buttons must reopen MainActivity with the tab to show in the "save"
 * extra. With activity checking switched on, the market button must fall back to a toast.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveSuccActivityTest {

    @Test
    public void sharesReturnsAndToastsWithoutMarket() {
        SaveSuccActivity a = TestSupport.launch(SaveSuccActivity.class,
                new Intent().putExtra("path", TestSupport.makePhoto("saved", "red", 40, 30)));
        a.findViewById(R.id.save_share_wx).performClick();
        // Sharing starts its intent asynchronously, so the test waits until a started intent is
        // queued before it takes it.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.example.yyxc.fileprovider/"));

        // The loop pairs index 0 with "home" and index 1 with "mine", so the order of this array
        // must match those expected extras.
        int[] buttons = {R.id.save_returnhome_btn, R.id.save_returnmine_btn};
        for (int i = 0; i < 2; i++) {
            a.findViewById(buttons[i]).performClick();
            Intent main = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(i == 0 ? "home" : "mine", main.getStringExtra("save"));
        }

        // With checkActivities on, Robolectric throws when no installed activity resolves a
        // started intent, which sends the market button down its not-installed path and its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.save_openapp_btn).performClick();
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }
}
