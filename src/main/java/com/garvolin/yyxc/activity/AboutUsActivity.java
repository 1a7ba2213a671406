/*
 * Shows a fixed title, the app name and the installed version name, with a back button that closes
 * the screen. initView looks up the views, initData reads the version from the package manager,
 * and initConfig fills the views. initConfig therefore needs both earlier steps to have run first.
 */
package com.garvolin.yyxc.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;

/**
 * About page: app name and version.
 */
public class AboutUsActivity extends BaseActivity {

    private ImageView backIv;
    private TextView titleTv;
    private TextView doneTv;
    private TextView nameTv;
    private TextView versionTv;
    /**
     * Starts empty so that, if the version lookup fails, the version line shows only its prefix.
     */
    private String versionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initView() {
        backIv = findViewById(R.id.title_back);
        titleTv = findViewById(R.id.title_tv);
        doneTv = findViewById(R.id.title_done);
        nameTv = findViewById(R.id.aboutus_name);
        versionTv = findViewById(R.id.aboutus_version);
    }

    @Override
    protected void initData() {
        try {
            // Looks up this app's own package with flags 0, which is enough to read versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initConfig() {
        backIv.setOnClickListener(this);
        // INVISIBLE hides the done button but keeps its space in the title bar.
        doneTv.setVisibility(View.INVISIBLE);
        titleTv.setText("关于我们");
        nameTv.setText(R.string.app_name);
        versionTv.setText("版本 " + versionName);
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
