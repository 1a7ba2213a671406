/*
 * Turns the photos passed in the intent into a slideshow video with an FFmpeg command, then opens
 * the preview screen on the result. initData prepares the output folder and a fixed file path, and
 * initConfig shows a progress message and starts the command task. On success the listener opens
 * VideoPreViewActivity with the "path" extra; on failure it shows a short error. In both cases it
 * finishes this screen.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.other.OnCmdFinishedListener;
import com.garvolin.yyxc.utils.FFmpegCommand;
import com.garvolin.yyxc.utils.RunFFmpegCmdTask;

import java.util.ArrayList;

/**
 * 音乐相册：把选好的照片做成幻灯片视频，完成后进入视频预览
 */
public class YyxcPhotoActivity extends BaseActivity {

    private TextView progressText;
    private ArrayList<String> paths;
    private String videoPath;

    @Override
    protected int getResId() {
        return R.layout.activity_yyxc_photo;
    }

    @Override
    protected void initView() {
        progressText = findViewById(R.id.yyxc_photo_tv);
    }

    @Override
    protected void initData() {
        paths = getIntent().getStringArrayListExtra("paths");
        FileUtils.createFolder(FileUtils.getRootPath() + "/videoWork/");
        // Each run writes to this same file name under the videoWork folder.
        videoPath = FileUtils.getRootPath() + "/videoWork/imgToVideo.mp4";
    }

    @Override
    protected void initConfig() {
        setContext(this);
        progressText.setText("正在生成视频，请稍候…");
        RunFFmpegCmdTask task = new RunFFmpegCmdTask(this, FFmpegCommand.getImagesToVideoCmd(paths, videoPath));
        // The listener is attached before execute so it is in place before the task can report.
        task.setOnListener(new OnCmdFinishedListener() {
            @Override
            public void onSuccessfully() {
                Intent intent = new Intent(YyxcPhotoActivity.this, VideoPreViewActivity.class);
                intent.putExtra("path", videoPath);
                startActivity(intent);
                // Finishing here means Back from the preview does not return to this waiting
                // screen.
                finish();
            }

            @Override
            public void onFailed() {
                Toast.makeText(YyxcPhotoActivity.this, "视频生成失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        task.execute();
    }

    @Override
    public void onClick(View v) {
    }
}
