/*
 * Fills the media store with two paths, of which only one exists on disk, and checks that the
 * local-music list shows just that one. The play button is tapped twice, flipping both its icon
 * and the activity's private player. Tapping the row then returns the path with result code 200.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AddLocalMusicActivityTest {
    @Test
    public void playsStopsAndReturnsAnExistingTrack() throws Exception {
        String path = FileUtils.getRootPath() + "/a.mp3";
        // Creates an empty file so this path exists, while gone.mp3 is never created.
        new File(path).createNewFile();
        // Registers a 1000 ms duration with no preparation delay for this source with the shadow
        // media player, so playing it can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        TestSupport.mediaStore(path, FileUtils.getRootPath() + "/gone.mp3");
        AddLocalMusicActivity a = TestSupport.launch(AddLocalMusicActivity.class, null);
        RecyclerView list = a.findViewById(R.id.add_local_recycle);
        // Only the existing file gets a row.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        // Read by reflection from the activity's private field.
        MediaPlayer player = ReflectionHelpers.getField(a, "mediaPlayer");
        // The first tap expects the stop icon with the player playing, and the second the play
        // icon with it stopped.
        for (int icon : new int[] {R.mipmap.item_stop, R.mipmap.item_play}) {
            list.getChildAt(0).findViewById(R.id.item_localmusic_play).performClick();
            // Compares the resource id the shown drawable was created from.
            TestSupport.waitFor(() -> icon == shadowOf(((ImageView) list.getChildAt(0)
                    .findViewById(R.id.item_localmusic_play)).getDrawable()).getCreatedFromResId());
            assertEquals(icon == R.mipmap.item_stop, player.isPlaying());
        }
        list.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals(path, shadowOf(a).getResultIntent().getStringExtra("path"));
    }
}
