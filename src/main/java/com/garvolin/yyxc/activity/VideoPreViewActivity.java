/*
 * Previews a source video, lets the user pick background or local music to mix into it, and then
 * saves a copy under the video folder. A picked music file arrives through onActivityResult, and
 * onMusicEvent marks which kind was chosen. mixMusic then compares the music's duration with the
 * video's and either trims the music with FFmpeg first or mixes it directly. Each finished FFmpeg
 * task reloads the preview with the mixed file, or reverts to the source on failure. Saving needs
 * login plus either VIP or a single paid purchase through VipPayActivity, which reports back with
 * result code 103.
 */
package com.garvolin.yyxc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.mylibraryingithub.SystemUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.other.OnCmdFinishedListener;
import com.garvolin.yyxc.utils.BaseSharedPreference;
import com.garvolin.yyxc.utils.FFmpegCommand;
import com.garvolin.yyxc.utils.RunFFmpegCmdTask;
import com.garvolin.yyxc.utils.UserUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPreViewActivity extends BaseActivity {
    JCVideoPlayerStandard videoPlayer;
    LinearLayout bgMusicLayout,addCharLayout;
    View musicPopView;
    private TextView titleText,doneText;
    private ImageView backIcon;
    /**
     * Duration of the source video as returned by GeneralUtils.getDuring; mixMusic compares it
     * with musicDuration, which comes from the same call.
     */
    private long sourceDuration;
    private int musicDuration;
    private String selectedMusicPath;
    /**
     * bgMusicPath and localMusicPath record which kind of music was chosen and decide in saveData
     * which work file is copied; cutMusicPath and addMusicVideoPath are fixed work files, so each
     * new mix overwrites the previous one.
     */
    private String localMusicPath,bgMusicPath,sourcePath,cutMusicPath,addMusicVideoPath;
    private TextView bgMusicText,localMusicText;
    private ImageView bgMusicIcon,localMusicIcon;
    private SpUtils spUtils;

    @Override
    protected int getResId() {
        return R.layout.activity_video_preview;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        videoPlayer = findViewById(R.id.jc_video);
        bgMusicLayout = findViewById(R.id.bg_music_layout);
        addCharLayout = findViewById(R.id.add_char_layout);
        musicPopView = findViewById(R.id.music_video_pop);
        bgMusicText = findViewById(R.id.bg_music_tv);
        localMusicText = findViewById(R.id.bg_music_tv1);
        bgMusicIcon = findViewById(R.id.music_iv);
        localMusicIcon = findViewById(R.id.music_iv1);
        titleText = findViewById(R.id.title_tv);
        doneText = findViewById(R.id.title_done);
        backIcon = findViewById(R.id.title_back);

        bgMusicText.setOnClickListener(this);
        localMusicText.setOnClickListener(this);
        bgMusicIcon.setOnClickListener(this);
        localMusicIcon.setOnClickListener(this);
        doneText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initConfig() {
        videoPlayer.setVisibility(View.INVISIBLE);
        setContext(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Gives the player a 3:2 box across the full screen width, e.g. a 1080-pixel width yields
        // a 720-pixel height; getRealMetrics measures the whole display, including system bars.
        int videoHeight = screenWidth * 2 / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth,videoHeight);
        videoPlayer.setLayoutParams(layoutParams);
        titleText.setVisibility(View.INVISIBLE);
        doneText.setText("生成");
        //初始化音乐布图标设置
        bgMusicText.setText("添加背景音乐");
        localMusicText.setText("添加本地音乐");
        bgMusicText.setTextColor(Color.parseColor("#666666"));
        localMusicText.setTextColor(Color.parseColor("#666666"));
        bgMusicIcon.setImageResource(R.mipmap.music_gray);
        localMusicIcon.setImageResource(R.mipmap.music_gray);

        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.resetProgressAndTime();
        // Read once here, so sourcePath must already be set by initData.
        sourceDuration = GeneralUtils.getDuring(sourcePath);
        loadPreview(sourcePath);
        spUtils = SpUtils.getInstance();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        sourcePath = intent.getStringExtra("path");
        // Every work file lives in videoWork, so the folder is created before any FFmpeg command
        // writes into it.
        FileUtils.createFolder(FileUtils.getRootPath()+"/videoWork/");
        cutMusicPath=FileUtils.getRootPath()+"/videoWork/cutMusic.mp3";
        addMusicVideoPath=FileUtils.getRootPath()+"/videoWork/videoAddmusic.mp4";
    }

    /**
     * Points the player at path and shows a thumbnail loaded by Glide; it is used for the first
     * preview, after a successful mix and to revert after a failed one.
     */
    private void loadPreview(String path) {
        videoPlayer.resetProgressAndTime();
        BaseSharedPreference baseSharedPreference = new BaseSharedPreference(this,"VideoFirstImg");
        String videoFirstImg = baseSharedPreference.getString("VideoFirstImg","");
        videoPlayer.setUp(path, 0,"");
        // FIT_CENTER keeps the whole thumbnail visible inside the 3:2 player box.
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(sourcePath)
                .into(videoPlayer.thumbImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Background music is open to every user; its result comes back as request code 0.
            case R.id.bg_music_tv:
                Intent intent = new Intent(this,AddBgMusicYyxcActivity.class);
                startActivityForResult(intent,0);
                break;
            // Local music needs both login and VIP, and its result comes back as request code 1; a
            // logged-in user without VIP gets the VIP dialog instead.
            case R.id.bg_music_tv1:
                //判断是否登录登录情况下才处理
                if (UserUtils.logState()) {
                    if (UserUtils.isVip()) {
                        Intent localMusicIntent = new Intent(this,AddLocalMusicActivity.class);
                        startActivityForResult(localMusicIntent, 1);
                    }else {
                        showVipDialog(musicPopView);
                    }
                }else {
                    GoToLogin();
                }
                break;
            case R.id.title_back:
                finishSelf();
                break;
            case R.id.title_done:
                //判断是否登录登录情况下才处理
                if (UserUtils.logState()) {
                    if (UserUtils.isVip()) {
                        // One timestamp names the saved file and also builds the path handed to
                        // SaveSuccActivity, so both point at the same file.
                        String currentTime = SystemUtils.getCurrentTime();
                        saveData(currentTime);
                        Intent doneSucc = new Intent(this, SaveSuccActivity.class);
                        doneSucc.putExtra("path", FileUtils.getRootPath() + "/video/" + currentTime + ".mp4");
                        startActivity(doneSucc);
                    }else {
                        // Day "0" tells VipPayActivity this is a single purchase, and request code
                        // 102 lets onActivityResult save once it returns 103.
                        Intent vipPay = new Intent(this, VipPayActivity.class);
                        vipPay.putExtra("day","0");
                        vipPay.putExtra("price","￥"+ spUtils.getString(Constans.SINGLEPRICE));
                        startActivityForResult(vipPay,102);
                    }
                }else {
                    GoToLogin();
                }
                break;
        }
    }

    //将加工每一步的资源文件存放到video
    public void saveData(String currentTime){
        // Creates the target file named after currentTime. If either music path is set, it copies
        // the mixed video into that file. If both paths are null or empty, for example after
        // onMusicFailed cleared them, it copies imgToVideo.mp4 from videoWork instead.
        FileUtils.createFile(FileUtils.getRootPath()+"/video/",currentTime+".mp4");
        if((localMusicPath==null||localMusicPath.equals(""))&&(bgMusicPath==null||bgMusicPath.equals(""))){
            FileUtils.copyFile(FileUtils.getRootPath()+"/videoWork/imgToVideo.mp4", FileUtils.getRootPath()+"/video/"+currentTime+".mp4");
        }else{
            FileUtils.copyFile(FileUtils.getRootPath()+"/videoWork/videoAddmusic.mp4", FileUtils.getRootPath()+"/video/"+currentTime+".mp4");
        }
    }

    /**
     * Highlights the chosen kind of music in red and resets the other to gray, so only one shows
     * as selected; flag true means local music and false means background music. It then reads the
     * music duration and starts the mix.
     */
    public void onMusicEvent(String musicPath,boolean flag) {
        if(flag){
            localMusicText.setText("本地音乐已选择");
            localMusicText.setTextColor(Color.parseColor("#ff2840"));
            localMusicIcon.setImageResource(R.mipmap.music_red);
            bgMusicText.setText("添加背景音乐");
            bgMusicText.setTextColor(Color.parseColor("#666666"));
            bgMusicIcon.setImageResource(R.mipmap.music_gray);
        }else {
            bgMusicText.setText("背景音乐已选择");
            bgMusicText.setTextColor(Color.parseColor("#ff2840"));
            bgMusicIcon.setImageResource(R.mipmap.music_red);
            localMusicText.setText("添加本地音乐");
            localMusicText.setTextColor(Color.parseColor("#666666"));
            localMusicIcon.setImageResource(R.mipmap.music_gray);
        }
        selectedMusicPath = musicPath;
        // The long duration is narrowed to int before mixMusic compares it with sourceDuration.
        musicDuration = (int)GeneralUtils.getDuring(selectedMusicPath);
        mixMusic();
    }

    private void mixMusic() {
        // There are three cases by duration. If the video is longer than the music, the music is
        // mixed as is; if the music is longer, it is trimmed first; equal lengths mix directly.
        // For example, a source of 30 and music of 45 sends the music to cutMusic with 30 as the
        // cut length.
        if (sourceDuration > musicDuration) {
            addMusicDirectly(selectedMusicPath, sourceDuration);

        } else if (sourceDuration < musicDuration) {
            cutMusic(selectedMusicPath, sourceDuration);

        } else {
            addMusicToVideo(sourcePath, selectedMusicPath, addMusicVideoPath);
        }
    }

    /**
     * Trims the music from 00:00:00 for stampDuration (turned into a time string by stampToDate)
     * into cutMusicPath, then mixes the trimmed file into the source video; a failed trim reverts
     * through onMusicFailed.
     */
    private void cutMusic(final String selectedMusic, long stampDuration) {
        String[] strCMD = FFmpegCommand.getMusicCutCmd("00:00:00", GeneralUtils.stampToDate(stampDuration), selectedMusic, cutMusicPath);
        final RunFFmpegCmdTask cutMusicTask = new RunFFmpegCmdTask(VideoPreViewActivity.this, strCMD);
        cutMusicTask.setOnListener(new OnCmdFinishedListener() {
            @Override
            public void onSuccessfully() {
                cutMusicTask.cancel(true);
                addMusicToVideo(sourcePath, cutMusicPath, addMusicVideoPath);
            }

            @Override
            public void onFailed() {
                cutMusicTask.cancel(true);
                onMusicFailed();
            }
        });
        cutMusicTask.execute();
    }

    private void addMusicDirectly(String selectedMusic, long stampDuration) {
        addMusicToVideo(sourcePath, selectedMusicPath, addMusicVideoPath);
    }

    /**
     * Runs the FFmpeg mix of musicPath into videoPath as a RunFFmpegCmdTask, writing to
     * outputPath; on success the preview reloads from addMusicVideoPath, which is the output path
     * every caller here passes.
     */
    private void addMusicToVideo(final String videoPath, String musicPath, String outputPath) {
        String[] cmd = FFmpegCommand.getVideoAddMusicCmd(videoPath, musicPath, outputPath);
        RunFFmpegCmdTask addMusicTask = new RunFFmpegCmdTask(VideoPreViewActivity.this, cmd);
        addMusicTask.setOnListener(new OnCmdFinishedListener() {
            @Override
            public void onSuccessfully() {
                loadPreview(addMusicVideoPath);
            }

            @Override
            public void onFailed() {
                onMusicFailed();
            }
        });
        addMusicTask.execute();
    }

    //音乐合成失败：取消所选音乐，预览和保存都回到原视频
    private void onMusicFailed() {
        // Clearing both paths makes saveData fall back to the file without music.
        bgMusicPath = null;
        localMusicPath = null;
        bgMusicText.setText("添加背景音乐");
        bgMusicText.setTextColor(Color.parseColor("#666666"));
        bgMusicIcon.setImageResource(R.mipmap.music_gray);
        localMusicText.setText("添加本地音乐");
        localMusicText.setTextColor(Color.parseColor("#666666"));
        localMusicIcon.setImageResource(R.mipmap.music_gray);
        loadPreview(sourcePath);
        Toast.makeText(this, "音乐合成失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases this player and then every other JCVideoPlayer instance when the screen leaves
        // the foreground.
        videoPlayer.release();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the data test because VipPayActivity sets result 103 without an intent,
        // so data is null on this path.
        if (requestCode == 102 && resultCode == 103) {
            String currentTime = SystemUtils.getCurrentTime();
            saveData(currentTime);
            Intent doneSucc = new Intent(this, SaveSuccActivity.class);
            doneSucc.putExtra("path", FileUtils.getRootPath() + "/video/" + currentTime + ".mp4");
            startActivity(doneSucc);
        }
        // A null intent leaves the current music choice unchanged.
        if(data!=null){
            // Request 0 is the background-music picker and request 1 the local-music picker; each
            // path is also passed to onMusicEvent, which sets selectedMusicPath again and starts
            // the mix.
            if(requestCode==0){
                bgMusicPath=data.getStringExtra("path");
                selectedMusicPath=bgMusicPath;
                onMusicEvent(bgMusicPath,false);
            }
            if(requestCode==1){
                localMusicPath=data.getStringExtra("path");
                selectedMusicPath=localMusicPath;
                onMusicEvent(localMusicPath,true);
            }
        }
    }


}
