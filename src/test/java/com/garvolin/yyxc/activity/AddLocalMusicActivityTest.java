package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AddLocalMusicActivityTest {
    static String dir;

    /** The media store: a.mp3 exists, b.mp3 is gone. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(cols);
            for (String name : new String[] {"a.mp3", "b.mp3"}) {
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    row[i] = cols[i].equals("_data") ? dir + name : cols[i].equals("_display_name") ? name : 8070;
                }
                c.addRow(row);
            }
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void playsStopsAndReturnsAnExistingTrack() throws Exception {
        dir = FileUtils.getRootPath() + "/";
        String path = dir + "a.mp3";
        new File(path).createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.setupContentProvider(Media.class, "media");
        AddLocalMusicActivity a = TestSupport.launch(AddLocalMusicActivity.class, null);
        RecyclerView list = a.findViewById(R.id.add_local_recycle);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        MediaPlayer player = ReflectionHelpers.getField(a, "mediaPlayer");
        for (int icon : new int[] {R.mipmap.item_stop, R.mipmap.item_play}) {
            list.getChildAt(0).findViewById(R.id.item_localmusic_play).performClick();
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
