package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpalActivityTest {

    @Test
    public void homeSamplesOpenTheGridAndATapPlaysTheVideo() {
        TestSupport.startServer();
        MainActivity main = TestSupport.launch(MainActivity.class, null);
        main.findViewById(R.id.yyxc_home_spal).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SpalActivity.class.getName(), intent.getComponent().getClassName());

        SpalActivity spal = TestSupport.launch(SpalActivity.class, intent);
        RecyclerView grid = spal.findViewById(R.id.spal_recycle);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TestSupport.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent play = shadowOf(spal).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1013/files/media/sample1.mp4", play.getStringExtra("filepath"));
    }
}
