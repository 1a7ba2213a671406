/*
 * Checks that MhtpActivity, once created, started and resumed by Robolectric, has no child views
 * under the content frame and is not finishing.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MhtpActivityTest {

    @Test
    public void opensAnEmptyScreen() {
        MhtpActivity mhtp = Robolectric.buildActivity(MhtpActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) mhtp.findViewById(android.R.id.content)).getChildCount());
        assertFalse(mhtp.isFinishing());
    }
}
