/*
 * Lists the device's MP3 and WMA files from the media store, lets the user preview them, and
 * returns the chosen file's path under the key path with result code 200. initData fills musicList
 * from queryLocalMusic, the same list object initConfig handed to the adapter. Previews share one
 * MediaPlayer: tapping play on a row resets it to that file and starts it once prepared, while
 * tapping the playing row stops it. The isPlay flags on the beans record which row is playing, and
 * the player is released in onDestroy.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.LogUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.adapter.LocalMusicRecycleAdapter;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.bean.LocalMusicBean;
import com.garvolin.yyxc.utils.SpaceItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述  添加本地音乐
 */

public class AddLocalMusicActivity extends BaseActivity {

    private TextView titleView, doneView;
    private ImageView backView;
    private RecyclerView musicRecycler;
    private LocalMusicRecycleAdapter musicAdapter;
    private ArrayList<LocalMusicBean> musicList = new ArrayList<>();
    /**
     * One player for all rows, so starting a preview replaces whatever was playing.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_addlocalmusic;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_tv);
        doneView = findViewById(R.id.title_done);
        backView = findViewById(R.id.title_back);
        musicRecycler = findViewById(R.id.add_local_recycle);
        backView.setOnClickListener(this);
        doneView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initConfig() {
        titleView.setText("添加本地音乐");
        musicRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        musicAdapter = new LocalMusicRecycleAdapter(musicList, this);
        musicRecycler.setAdapter(musicAdapter);
        musicAdapter.setItemClickListener((view, i) -> {
            Intent intent = new Intent();
            intent.putExtra("path", musicList.get(i).getFilePath());
            setResult(200, intent);
            finishSelf();
        });
        // Replaces the horizontal manager set at the top of this method, so the list shows as one
        // column.
        musicRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        musicRecycler.addItemDecoration(new SpaceItemDecoration(10, 10));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        musicAdapter.setAudioPlayListener((view, i) -> {
            String path = musicList.get(i).getFilePath();
            // A row already marked playing acts as a stop button; isPlaying is checked first so
            // stop is only called on a started player.
            if (musicList.get(i).isPlay()) {
                LogUtils.e("stop  " + i);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                musicList.get(i).setPlay(false);
                musicAdapter.notifyDataSetChanged();

            } else {
                try {
                    // reset returns the player to idle so a new data source can be set even while
                    // another row was playing.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(musicList.get(i).getFilePath());
                    mediaPlayer.setLooping(true);
                    // Preparation is asynchronous; the flags change and playback starts in the
                    // prepared callback, so a row is marked playing only once its file is ready.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                        // Every row is cleared before this one is marked, so at most one row shows
                        // as playing.
                        for (int j = 0; j < musicList.size(); j++) {
                            musicList.get(j).setPlay(false);
                        }
                        musicList.get(i).setPlay(true);
                        musicAdapter.notifyDataSetChanged();
                        // The lambda parameter shadows the field, so the field is reached through
                        // this; both are the same player.
                        this.mediaPlayer.start();
                    });

                    mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                        musicList.get(i).setPlay(false);
                        musicAdapter.notifyDataSetChanged();
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtils.e("play  " + i);

            }
        });
    }

    @Override
    protected void initData() {
        // Clears and refills the existing list instead of assigning a new one, so the adapter
        // keeps the object it was created with.
        musicList.clear();
        musicList.addAll(queryLocalMusic());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishSelf();
                break;
        }
    }


    private List<LocalMusicBean> queryLocalMusic() {
        LogUtils.e("getMusics");
        ArrayList<LocalMusicBean> list = new ArrayList<>();

        // Selects audio rows whose MIME type is audio/mpeg or audio/x-ms-wma, with no sort order.
        Cursor cursor = this.getContentResolver().query(                                                  //查询多媒体文件
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.MIME_TYPE + "=? or " + MediaStore.Audio.Media.MIME_TYPE + "=?",//查询设定数据类型
                new String[]{"audio/mpeg", "audio/x-ms-wma"}, null);

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            // The media store can still list files that were deleted; those rows are skipped.
            if (!new File(path).exists()) {
                continue;
            }
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            // Duration is in milliseconds and stored as text, so 215000 becomes the string 215000.
            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            list.add(new LocalMusicBean(name, path, "" + duration));
        }
        cursor.close();
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared preview player when the screen is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
