/*
 * Lets the user pick a background music track by category and returns its local file path to the
 * caller with result code 200. One request fetches the category names into classifyList and posts
 * message 25 to show them. Then one request per category stores its track list in musicListMap and
 * posts message 50, and the music grid refreshes once the count of 50 messages reaches the number
 * of categories. A tapped track with a local path is returned at once; otherwise a worker thread
 * downloads it, and MusicMessageHandler closes the screen when progress reaches 99.
 */
package com.garvolin.yyxc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.HttpUtils;
import com.garvolin.mylibraryingithub.LogUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.adapter.YyxcClassifyRecycleAdapter;
import com.garvolin.yyxc.adapter.YyxcMusicRecycleAdapter;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.bean.MusicListBean;
import com.garvolin.yyxc.bean.YyxcClassifyBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述  添加背景音乐页面
 */

public class AddBgMusicYyxcActivity extends BaseActivity {

    private RecyclerView classifyRecycler, musicRecycler;
    private TextView titleView;
    private ImageView backView;
    private ProgressDialog progressDialog;
    /**
     * File names only (the part after the last slash) of what is already in the download folder,
     * filled by initData and matched against each track's remote file name.
     */
    private ArrayList<String> localFileNames = new ArrayList<>();
    private ArrayList<YyxcClassifyBean> classifyList = new ArrayList<>();
    /**
     * The key is the category name from classifyList that each list was requested with, because
     * lookups go through getClassify().
     */
    private HashMap<String, MusicListBean> musicListMap = new HashMap<>();
    private YyxcClassifyRecycleAdapter classifyAdapter;
    private YyxcMusicRecycleAdapter musicAdapter;
    /**
     * Data shown by the music adapter; it starts as an empty bean and is replaced by the selected
     * category's entry from musicListMap once lists arrive.
     */
    private MusicListBean currentMusicList = new MusicListBean();
    /**
     * Position in classifyList of the highlighted category; it starts at 0, matching the first
     * category being marked chosen when categories are parsed.
     */
    private int selectedClassifyIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_addbgmusicyyxc;
    }

    @Override
    protected void initView() {
        classifyRecycler = findViewById(R.id.yyxc_musicclassify_recycl);
        musicRecycler = findViewById(R.id.yyxc_addbgmusic_recycl);
        titleView = findViewById(R.id.title_tv);
        backView = findViewById(R.id.title_back);
        backView.setOnClickListener(this);

    }

    @Override
    protected void initConfig() {
        // Uses titleView and the RecyclerViews looked up in initView, so initView must run before
        // this method.
        findViewById(R.id.title_done).setVisibility(View.INVISIBLE);
        titleView.setText("添加背景音乐");
        initClassify();
        initMusic();
        // The dialog cannot be cancelled, so once the music click listener shows it, it stays
        // until a progress message of 99 or a failed download dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("音乐下载中..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    public void initClassify() {
        classifyAdapter = new YyxcClassifyRecycleAdapter(classifyList, this);
        classifyRecycler.setAdapter(classifyAdapter);
        // Clicking a different category moves the choose flag to it and swaps the music grid to
        // that category's list; clicking the current one does nothing.
        classifyAdapter.setItemClickListener((view, i) -> {
            if (i != selectedClassifyIndex) {
                selectedClassifyIndex = i;
                for (int x = 0; x < classifyAdapter.getDatas().size(); x++) {
                    classifyAdapter.getDatas().get(x).setChoose(false);
                }
                classifyAdapter.getDatas().get(i).setChoose(true);
                classifyAdapter.notifyDataSetChanged();
                // The list comes from musicListMap by category name; with categories [A, B] and a
                // click on position 1, the grid shows musicListMap.get(B).
                musicAdapter.setDatas(musicListMap.get(classifyList.get(selectedClassifyIndex).getClassify()));
                musicAdapter.notifyDataSetChanged();
            }
        });
        classifyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // This call replaces the horizontal manager set just above, so the categories are laid out
        // four to a row.
        classifyRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        classifyRecycler.addItemDecoration(new SpaceItemDecoration(0, 0));
    }

    public void initMusic() {
        // Before categories have loaded, the adapter keeps the empty currentMusicList; message 50
        // later swaps in the real list.
        if (classifyList.size() > 0) {
            currentMusicList = musicListMap.get(classifyList.get(selectedClassifyIndex).getClassify());
        }
        musicAdapter = new YyxcMusicRecycleAdapter(currentMusicList, this);
        musicRecycler.setAdapter(musicAdapter);
        musicAdapter.setItemClickListener((view, i) -> {
            LogUtils.e("musicAdapter   setItemClickListener");
            // An empty local path means initData found no matching file in the download folder, so
            // the tap starts a download instead of returning a result.
            if (musicListMap.get(classifyList.get(selectedClassifyIndex).getClassify()).getList().get(i).getLocalPath().equals("")) {//没有本地播放地址，在线下载
                view.findViewById(R.id.item_yyxcmusic_download).setVisibility(View.GONE);
                progressDialog.show();
                // The download runs off the main thread; on success this thread does nothing more,
                // and the screen is closed only by MusicMessageHandler when a message 400 reaches
                // 99.
                new Thread(() -> {
                    if (downLoadMusic(musicListMap.get(classifyList.get(selectedClassifyIndex).getClassify()).getList().get(i).getFilePath()) == null) {//下载失败
                        // The dismiss is posted to messageHandler so the dialog is touched on the
                        // handler's thread, not this worker thread.
                        messageHandler.post(progressDialog::dismiss);
                        BaseActivity.getBaseHandler().sendEmptyMessage(netError);
                    }
                }).start();
            } else {
                Intent intent = new Intent();
                // Same result shape as a finished download: the local path under the key path with
                // result code 200.
                intent.putExtra("path", musicListMap.get(classifyList.get(selectedClassifyIndex).getClassify()).getList().get(i).getLocalPath());
                setResult(200, intent);
                finishSelf();
            }
        });
        musicRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The second layout manager replaces the first, giving a single-column grid.
        musicRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        //添加间距
        musicRecycler.addItemDecoration(new SpaceItemDecoration(0, 0));
    }

    @Override
    protected void initData() {
        // listFiles returns null when the folder does not exist or cannot be read, and then no
        // track is treated as local.
        File[] files = new File(FileUtils.getRootPath() + "/download/").listFiles();//获取本地已下载音乐列表
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Keeps the part after the last slash; a file at <root>/download/song.mp3 adds
                // song.mp3.
                localFileNames.add(files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf("/") + 1));
            }
        }
        HttpUtils.doAsk(Constans.GETMUSICTYPE, null, new HttpUtils.HttpListener() {
            @Override
            public void success(String content) {
                try {
                    // The response must be an object whose list array holds category names; a
                    // parse failure lands in the catch and reports a network error.
                    JSONArray classifyNames = new JSONObject(content).getJSONArray("list");
                    classifyList = new ArrayList<>();
                    for (int i = 0; i < classifyNames.length(); i++) {
                        classifyList.add(new YyxcClassifyBean(classifyNames.get(i).toString(), i == 0));
                    }
                    // Message 25 shows the category names before any track list has arrived.
                    messageHandler.sendEmptyMessage(25);
                    for (int i = 0; i < classifyNames.length(); i++) {
                        // The callback needs an effectively final copy of the loop index to know
                        // which category its response belongs to.
                        int finalI = i;
                        HttpUtils.doAsk(Constans.GETMUSICLISTBYTYPE + classifyNames.get(i).toString(), null, new HttpUtils.HttpListener() {
                            @Override
                            public void success(String content) {//content是该分类下的音乐列表
                                Gson gson = new Gson();
                                MusicListBean bean = gson.fromJson(content, MusicListBean.class);
                                for (int j = 0; j < bean.getList().size(); j++) {//判断该音乐是否存在在本地，如果存在存上本地路径
                                    // The remote name is cut the same way as the local names, so a
                                    // filePath ending in /music/song.mp3 gives song.mp3 and
                                    // matches a downloaded song.mp3.
                                    String fileName = bean.getList().get(j).getFilePath().substring(bean.getList().get(j).getFilePath().lastIndexOf("/") + 1);
                                    if (localFileNames.contains(fileName)) {
                                        bean.getList().get(j).setLocalPath(FileUtils.getRootPath() + "/download/" + fileName);
                                        bean.setChoose(finalI == 0);
                                    }
                                }
                                // The map key is the requested category name, so a category with no
                                // songs gets an empty list.
                                musicListMap.put(classifyList.get(finalI).getClassify(), bean);//音乐列表包  列表+分类名
                                // Each callback, success or error, sends one message 50; the
                                // handler counts these against the number of categories.
                                messageHandler.sendEmptyMessage(50);
                            }

                            @Override
                            public void error(String error) {
                                // A failed category still counts, so the other lists are shown.
                                messageHandler.sendEmptyMessage(50);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    BaseActivity.getBaseHandler().sendEmptyMessage(netError);
                }
            }

            @Override
            public void error(String error) {
                BaseActivity.getBaseHandler().sendEmptyMessage(netError);
            }
        });
    }

    /**
     * Number of category requests that have answered; compared with classifyList.size() to tell
     * when every list is in.
     */
    int finishedCount = 0;

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * thread's looper.
     */
    MusicMessageHandler messageHandler = new MusicMessageHandler();

    class MusicMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Read as download progress: arg1 is a percentage and obj the downloaded file's path.
            if (msg.what == 400) {//音乐下载进度
                int percentage = msg.arg1;
                // At 99 or more the download counts as done; arg1 99 dismisses the dialog and
                // returns obj's path with result 200.
                if (percentage >= 99) {
                    progressDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("path", msg.obj.toString());
                    setResult(200, intent);
                    finishSelf();
                }
                progressDialog.setProgress(percentage);
            }
            if (msg.what == 50) {//加载分类下音乐列表数量完成之后刷新音乐列表
                finishedCount++;
                // With three categories, the third message 50 brings the count to 3 and triggers
                // the refresh; earlier ones only count.
                if (finishedCount >= classifyList.size()) {
                    if (musicAdapter != null) {
                        LogUtils.e("if");
                        if (classifyList.size() > 0) { //音乐加载完成后展示当前分类的音乐列表
                            currentMusicList = musicListMap.get(classifyList.get(selectedClassifyIndex).getClassify());
                        }
                        musicAdapter.setDatas(currentMusicList);
                        musicAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (msg.what == 25) {//加载音乐分类完成刷新分类列表，此时每个分类下的音乐列表还没请求回来
                // initData built a new classifyList, so its entries are copied into the adapter's
                // data list.
                classifyAdapter.getDatas().addAll(classifyList);
                classifyAdapter.notifyDataSetChanged();
            }
        }
    }

    //音乐下载
    public String downLoadMusic(String urlStr) {
        // The folder is created first so the download has somewhere to write; a null return means
        // failure, as the click listener checks.
        FileUtils.createFolder(FileUtils.getRootPath() + "/download/");
        return FileUtils.downloadFile(urlStr, FileUtils.getRootPath() + "/download/", messageHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishSelf();
                break;
        }
    }
}
