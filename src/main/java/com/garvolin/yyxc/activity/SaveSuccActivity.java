/*
 * Shows the saved image whose path arrives in the "path" intent extra and offers what to do next.
 * initData must run before initConfig, because initConfig hands imagePath to Glide. Every
 * clickable view reports to the one onClick, which tells them apart by view id. The two return
 * buttons reopen MainActivity with a "save" extra, the album button launches a fixed package or
 * falls back to a market page, and the four share layouts send the file through the system chooser
 * on a worker thread.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveSuccActivity extends BaseActivity {

    /**
     * File path taken from the "path" extra and read by both initConfig and shareImage; it is null
     * when the extra is absent.
     */
    private String imagePath;
    private ImageView saveIv;
    private ImageView backIv;
    private Button returnHomeBtn;
    private Button returnMineBtn;
    private Button openAppBtn;
    private LinearLayout shareWxLayout;
    private LinearLayout sharePyqLayout;
    private LinearLayout shareWbLayout;
    private LinearLayout shareQqLayout;
    private TextView titleTv;
    private TextView doneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_savesucc;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.title_tv);
        doneTv = findViewById(R.id.title_done);
        backIv = findViewById(R.id.title_back);
        saveIv = findViewById(R.id.save_iv);
        returnHomeBtn = findViewById(R.id.save_returnhome_btn);
        returnMineBtn = findViewById(R.id.save_returnmine_btn);
        openAppBtn = findViewById(R.id.save_openapp_btn);
        shareWxLayout = findViewById(R.id.save_share_wx);
        sharePyqLayout = findViewById(R.id.save_share_pyq);
        shareWbLayout = findViewById(R.id.save_share_wb);
        shareQqLayout = findViewById(R.id.save_share_qq);

        // Each of these views routes its clicks to onClick below.
        backIv.setOnClickListener(this);
        returnHomeBtn.setOnClickListener(this);
        returnMineBtn.setOnClickListener(this);
        openAppBtn.setOnClickListener(this);
        shareWxLayout.setOnClickListener(this);
        sharePyqLayout.setOnClickListener(this);
        shareWbLayout.setOnClickListener(this);
        shareQqLayout.setOnClickListener(this);
    }

    @Override
    protected void initConfig() {
        titleTv.setText("保存成功");
        doneTv.setVisibility(View.INVISIBLE);
        Glide.with(this).load(imagePath).into(saveIv);
    }

    @Override
    protected void initData() {
        imagePath = getIntent().getStringExtra("path");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finishSelf();
                break;
            case R.id.save_returnhome_btn:
                // Result code 1000 is recorded for whichever activity started this one for a
                // result; setResult alone does not close this screen.
                this.setResult(1000);
                Intent intent = new Intent(this, MainActivity.class);
                // The two return buttons differ only in this "save" value, "home" or "mine".
                intent.putExtra("save", "home");
                startActivity(intent);
                break;
            case R.id.save_returnmine_btn:
                this.setResult(1000);
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtra("save", "mine");
                startActivity(intent2);
                break;
            case R.id.save_openapp_btn://打开相册应用
                openAlbumApp();
                break;
            // All four share targets fall through to the same generic chooser, so none of them is
            // tied to a particular app.
            case R.id.save_share_wx:
            case R.id.save_share_pyq:
            case R.id.save_share_wb:
            case R.id.save_share_qq:
                // shareImage runs off the UI thread, and each tap starts its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareImage();
                    }
                }).start();
                break;
        }
    }

    /**
     * 分享图片
     */
    private void shareImage() {
        File file = new File(imagePath);
        // A missing file ends the share silently, with no message shown.
        if(file.exists()){
            Intent intent = new Intent();
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.example.yyxc.fileprovider", new File(imagePath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(imagePath));
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "分享到"));

        }
    }

    /**
     * 打开相册应用
     */
    private void openAlbumApp() {
        // Opens the album package when it is installed; otherwise it tries that package's market
        // details page.
        if(isAlbumAppInstalled()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.yuanli.picturealbum");
            startActivity(intent);
        }else{
            try {
                Uri uri = Uri.parse("market://details?id=com.yuanli.picturealbum");
                Intent googleMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
                googleMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(googleMarketIntent);
            } catch (Exception e) {
                Toast.makeText(SaveSuccActivity.this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断相册应用是否安装
     */
    private boolean isAlbumAppInstalled(){
        // Collects the name of every installed package, requested with flags 0, and checks the
        // list for the album package; a null list counts as not installed.
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if(packages != null){
            for(int i = 0 ; i < packages.size() ; i++){
                pName.add(packages.get(i).packageName);
            }
        }
        return pName.contains("com.yuanli.picturealbum");
    }
}
