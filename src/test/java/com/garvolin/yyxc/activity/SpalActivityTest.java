/*
 * Covers the sample-video grid. The first test follows the home screen's samples button into
 * SpalActivity against the stub server, waits for the one sample row, and checks that a tap opens
 * VideoPlayActivity with that sample's URL. The second test seeds a two-video list in preferences
 * and uses a shadow retriever to make the first video's frame arrive last. It then checks that
 * each row keeps the thumbnail of its own video, not the frame that finished last.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;
import com.garvolin.yyxc.other.Constans;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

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

    /** The first video's frame comes last, as from a slower source. */
    @Implements(MediaMetadataRetriever.class)
    public static class SlowFirstFrame extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            // Only the first video's path is delayed, by half a second, so its frame is produced
            // after the second one's whenever both load together.
            if (path.equals("/v/0.mp4")) {
                LockSupport.parkNanos(500_000_000L);
            }
            super.setDataSource(path);
        }
    }

    /**
     * Returns the pixel width of a row's thumbnail bitmap; frames are made 1 and 2 pixels wide, so
     * the width tells which video the row shows.
     */
    private static int thumbnailWidth(RecyclerView grid, int row) {
        ImageView image = grid.getChildAt(row).findViewById(R.id.item_spal_img);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    @Config(shadows = SlowFirstFrame.class)
    public void eachVideoKeepsItsOwnThumbnailWhateverOrderTheyLoadIn() {
        for (int i = 0; i < 2; i++) {
            // Frame i is i+1 pixels wide and 1 high and is registered for /v/i.mp4, so video 0
            // yields width 1 and video 1 yields width 2.
            ShadowMediaMetadataRetriever.addFrame("/v/" + i + ".mp4", -1,
                    Bitmap.createBitmap(i + 1, 1, Bitmap.Config.ARGB_8888));
        }
        SpUtils.getInstance().setString(Constans.SPALLIST,
                "{\"list\":[{\"Video_Url\":\"/v/0.mp4\"},{\"Video_Url\":\"/v/1.mp4\"}]}");
        RecyclerView grid = TestSupport.launch(SpalActivity.class, null).findViewById(R.id.spal_recycle);
        // A width sum of 3 means one row has each frame: two width-1 rows would sum to 2 and two
        // width-2 rows to 4. The next assert then pins the width-1 frame to row 0.
        TestSupport.waitFor(() -> grid.getChildCount() == 2 && thumbnailWidth(grid, 0) + thumbnailWidth(grid, 1) == 3);
        assertEquals(1, thumbnailWidth(grid, 0));
    }
}
