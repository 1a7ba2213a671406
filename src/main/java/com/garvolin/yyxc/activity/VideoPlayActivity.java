/*
 * Plays one video with the JCVideoPlayer library: the file path and title come from the launching
 * intent's "filepath" and "filename" extras, the close view finishes the activity, and all players
 * are released on pause and on destroy.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayActivity extends BaseActivity {
    private JCVideoPlayerStandard videoPlayer;
    private ImageView closeView;
    private String filePath,fileName;
    @Override
    protected int getResId() {
        return R.layout.activity_videoplay;
    }

    @Override
    protected void initView() {
        setContext(this);
        videoPlayer = findViewById(R.id.video_play_view);
        closeView = findViewById(R.id.video_close);
        closeView.setOnClickListener(this);
    }

    @Override
    protected void initConfig() {
        // Relies on initData having filled filePath and fileName before this runs.
        videoPlayer.setUp(filePath, 0,fileName);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filepath");
        fileName = intent.getStringExtra("filename");
    }

    @Override
    public void onClick(View v) {
        finishSelf();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback as soon as the screen leaves the foreground, not only when it is
        // destroyed.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }
}
