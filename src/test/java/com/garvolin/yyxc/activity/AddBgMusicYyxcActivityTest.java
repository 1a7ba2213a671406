/*
 * Covers the background-music screen, which has a category list and a track list filled from the
 * server catalogue. A tapped track ends the screen with result code 200 and its local path. Some
 * tests restart the server with one catalogue text replaced and restore the shipped catalogue in
 * finally, so later tests see the normal data.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddBgMusicYyxcActivityTest {

    /**
     * getChildAt counts attached rows, so row is a position among the rows laid out, not an
     * adapter position.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void switchesCategoryDownloadsOnceThenReturnsTheCopy() {
        TestSupport.startServer();
        // The local copy a chosen track is expected to be saved to.
        String path = FileUtils.getRootPath() + "/download/huankuai1.mp3";
        // Two launches in one test: the first pass downloads the file, and the second finds the
        // copy already saved at this path.
        for (int pass = 0; pass < 2; pass++) {
            AddBgMusicYyxcActivity a = TestSupport.launch(AddBgMusicYyxcActivity.class, null);
            RecyclerView kinds = a.findViewById(R.id.yyxc_musicclassify_recycl);
            RecyclerView tracks = a.findViewById(R.id.yyxc_addbgmusic_recycl);
            // Waits until the first category's two tracks are bound.
            TestSupport.waitFor(() -> tracks.getChildCount() == 2);
            int name = R.id.item_yyxcclassify_name;
            // The names of the first two categories, joined.
            assertEquals("抒情欢快", text(kinds, 0, name) + text(kinds, 1, name));
            assertEquals("月夜", text(tracks, 1, R.id.item_yyxcmusic_name));
            kinds.getChildAt(1).performClick();
            TestSupport.waitFor(() -> tracks.getChildCount() == 1);
            assertEquals("跳跃", text(tracks, 0, R.id.item_yyxcmusic_name));
            tracks.getChildAt(0).performClick();
            // second pass: the copy in download/ comes back at once, no download
            assertEquals(pass == 1, a.isFinishing());
            // On the first pass the activity finishes only once the download completes.
            TestSupport.waitFor(a::isFinishing);
            assertEquals(200, shadowOf(a).getResultCode());
            assertEquals(path, shadowOf(a).getResultIntent().getStringExtra("path"));
        }
        // The saved copy has the same length as the file the server serves.
        assertEquals(new File("stubs/server/media/huankuai1.mp3").length(), new File(path).length());
    }

    @Test
    public void aCategoryWithNoSongsOrAFailedRequestLeavesTheOthersShown() {
        // Inserts two categories ahead of the matched one, one with an empty track list and one
        // with null tracks, for four categories in all.
        TestSupport.catalogue("{\"type\": \"欢快\"",
                "{\"type\": \"安静\", \"tracks\": []}, {\"type\": \"失败\", \"tracks\": null}, {\"type\": \"欢快\"");
        try {
            AddBgMusicYyxcActivity a = TestSupport.launch(AddBgMusicYyxcActivity.class, null);
            RecyclerView kinds = a.findViewById(R.id.yyxc_musicclassify_recycl);
            RecyclerView tracks = a.findViewById(R.id.yyxc_addbgmusic_recycl);
            // Four categories are shown while the first one's two tracks still are.
            TestSupport.waitFor(() -> kinds.getChildCount() == 4 && tracks.getChildCount() == 2);
            // Index 1 is now the category with no tracks, so the track list empties.
            kinds.getChildAt(1).performClick();
            TestSupport.waitFor(() -> tracks.getChildCount() == 0);
        } finally {
            TestSupport.catalogue();
        }
    }

    @Test
    public void aFailedDownloadClosesTheProgressAndTellsTheUser() {
        // Points one track at a media path the server lacks, so its download fails.
        TestSupport.catalogue("media/shuqing1.mp3", "media/missing.mp3");
        try {
            AddBgMusicYyxcActivity a = TestSupport.launch(AddBgMusicYyxcActivity.class, null);
            RecyclerView tracks = a.findViewById(R.id.yyxc_addbgmusic_recycl);
            TestSupport.waitFor(() -> tracks.getChildCount() == 2);
            tracks.getChildAt(0).performClick();
            // Taken straight after the click, the latest dialog is the download progress.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            TestSupport.waitFor(() -> !progress.isShowing());
            assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
            // A failed download leaves the screen open.
            assertFalse(a.isFinishing());
        } finally {
            TestSupport.catalogue();
        }
    }
}
