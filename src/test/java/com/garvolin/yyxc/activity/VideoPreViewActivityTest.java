/*
 * Builds real media with the ffmpeg command line in a videoWork folder, opens the preview on a
 * 3-second generated video, and hands it music as the background-music screen's result. Music
 * longer than the video must be cut to about 3 seconds and mixed, and shorter music mixed as it
 * is. Music that fails either step is dropped with a toast. The done button depends on UserUtils
 * state: a guest gets a dialog, a logged-in non-VIP goes to the pay page, and a paid or VIP user
 * gets a copy saved in the video folder.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;
import com.garvolin.yyxc.utils.UserUtils;
import com.netcompss.ffmpeg4android.GeneralUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Background music mixed into the preview's video, and 生成 by user state. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreViewActivityTest {
    /**
     * Set by withMusic and used by pick, make and savedCopyOf, so withMusic must run first in
     * every test.
     */
    private VideoPreViewActivity preview;
    private String work;

    @Test
    public void longMusicIsCutAndMixedThenSavedOnlyForVipOrAPurchase() {
        String mix = withMusic("8");
        // 8 s of music against the 3 s video is trimmed into cutMusic.mp3; each duration check
        // allows 300 either way.
        assertEquals(3000, GeneralUtils.getDuring(work + "cutMusic.mp3"), 300);
        assertEquals(GeneralUtils.getDuring(work + "imgToVideo.mp4"), GeneralUtils.getDuring(mix), 300);

        preview.findViewById(R.id.title_done).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(preview).getNextStartedActivity());

        UserUtils.setLogState(true);
        preview.findViewById(R.id.title_done).performClick();
        Intent pay = shadowOf(preview).getNextStartedActivity();
        assertEquals(VipPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page is opened with day "0", the same value the pay tests use for a single
        // purchase.
        assertEquals("0", pay.getStringExtra("day"));
        // Result code 103 is what VipPayActivity returns after a paid single purchase, so feeding
        // it back must make the preview save the mix.
        shadowOf(preview).receiveResult(pay, 103, null);
        savedCopyOf(mix);

        // Once the VIP time is later than the server time, done saves directly with no pay page in
        // between.
        UserUtils.setVipTime("2099-01-01 00:00:00");
        UserUtils.setServerTime("2026-01-01 00:00:00");
        preview.findViewById(R.id.title_done).performClick();
        savedCopyOf(mix);
    }

    @Test
    public void shortMusicIsAddedWithoutCut() {
        String mix = withMusic("2");
        assertFalse(new File(work + "cutMusic.mp3").exists());
        assertEquals(GeneralUtils.getDuring(work + "imgToVideo.mp4"), GeneralUtils.getDuring(mix), 300);
    }

    @Test
    public void musicThatCannotBeCutOrMixedIsDroppedAndTheVideoSavedWithout() {
        withMusic("2");
        UserUtils.setLogState(true);
        UserUtils.setVipTime("2099-01-01 00:00:00");
        UserUtils.setServerTime("2026-01-01 00:00:00");
        // 8 s with no sound: the cut fails; an empty file: the mix fails
        for (String bad : new String[]{make("mute.mp4", "testsrc", "8"), FileUtils.createFile(work, "0.mp3").getPath()}) {
            ShadowToast.reset();
            pick(bad);
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("音乐合成失败", ShadowToast.getTextOfLatestToast());
            assertEquals("添加背景音乐", ((TextView) preview.findViewById(R.id.bg_music_tv)).getText().toString());
            preview.findViewById(R.id.title_done).performClick();
            // After a failed pick the plain video is what gets saved, so its copy must match
            // imgToVideo.mp4 in size.
            savedCopyOf(work + "imgToVideo.mp4");
        }
    }

    /** A 3 s video in the preview given music of that many seconds from the background-music screen. */
    private String withMusic(String seconds) {
        work = FileUtils.getRootPath() + "/videoWork/";
        new File(work).mkdirs();
        preview = TestSupport.launch(VideoPreViewActivity.class,
                new Intent().putExtra("path", make("imgToVideo.mp4", "testsrc=size=320x240:rate=25", "3")));
        pick(make("music.mp3", "sine=frequency=440", seconds));
        String mix = work + "videoAddmusic.mp4";
        // Mixing finishes in the background; a positive duration shows the mixed file has been
        // written and can be read.
        TestSupport.waitFor(() -> GeneralUtils.getDuring(mix) > 0);
        return mix;
    }

    private void pick(String music) {
        preview.findViewById(R.id.bg_music_tv).performClick();
        Intent choose = shadowOf(preview).getNextStartedActivity();
        assertEquals(AddBgMusicYyxcActivity.class.getName(), choose.getComponent().getClassName());
        // Replies the way the music screen would, with result code 200 and the music path in the
        // "path" extra.
        shadowOf(preview).receiveResult(choose, 200, new Intent().putExtra("path", music));
    }

    private String make(String name, String source, String seconds) {
        TestSupport.run("ffmpeg", "-y", "-f", "lavfi", "-i", source, "-t", seconds, "-pix_fmt", "yuv420p",
                work + name);
        return work + name;
    }

    private void savedCopyOf(String mix) {
        Intent done = shadowOf(preview).getNextStartedActivity();
        assertEquals(SaveSuccActivity.class.getName(), done.getComponent().getClassName());
        File copy = new File(done.getStringExtra("path"));
        assertEquals(new File(FileUtils.getRootPath(), "video"), copy.getParentFile());
        // Equal length is taken as the sign that the saved file is a copy of the given source.
        assertEquals(new File(mix).length(), copy.length());
    }
}
