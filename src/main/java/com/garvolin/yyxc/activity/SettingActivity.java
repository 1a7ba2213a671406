/*
 * Settings screen that shows the stored user name, avatar and VIP time from UserUtils and links to
 * the VIP, about-us and logout actions. initData reads the stored values, and initConfig wires the
 * listeners and fills the views from them. onResume refreshes the VIP label whenever the screen
 * returns to the front, for example after VipActivity closes.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvolin.mylibraryingithub.LogUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.utils.UserUtils;

import java.io.File;

public class SettingActivity extends BaseActivity {

    private ImageView userLogoView;
    private ImageView backIv;
    private TextView userNameTv;
    private TextView titleTv;
    private TextView doneTv;
    private String userName;
    private String userLogo;
    private TextView vipTv;
    private LinearLayout vipLayout;
    private String vipTime;
    private LinearLayout clearLayout;
    private TextView clearTv;
    private LinearLayout aboutUsLayout;
    private Button logoutBtn;
    private LinearLayout scoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        userLogoView = findViewById(R.id.setting_userlogo);
        backIv = findViewById(R.id.title_back);
        userNameTv = findViewById(R.id.setting_username);
        titleTv = findViewById(R.id.title_tv);
        doneTv = findViewById(R.id.title_done);
        vipTv = findViewById(R.id.setting_vip_tv);
        clearTv = findViewById(R.id.setting_clear_tv);
        vipLayout = findViewById(R.id.setting_vip_layout);
        clearLayout = findViewById(R.id.setting_clear_layout);
        aboutUsLayout = findViewById(R.id.setting_aboutus_layout);
        scoreLayout = findViewById(R.id.setting_score_layout);
        logoutBtn = findViewById(R.id.setting_logout);
    }

    @Override
    protected void initConfig() {
        backIv.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        titleTv.setText("设置");
        doneTv.setVisibility(View.INVISIBLE);
        userNameTv.setText(userName);
        // An empty avatar path, or a path whose file no longer exists, falls back to the launcher
        // icon; only an existing local file is loaded through Glide.
        if("".equals(userLogo) || !new File(userLogo).exists()) {
            userLogoView.setImageResource(R.mipmap.ic_launch_new);
        }else{
            Glide.with(this).load(userLogo).into(userLogoView);
        }
        // Reads the VIP time fresh from UserUtils instead of using the vipTime field.
        vipTv.setText(UserUtils.getVipTime());
    }

    @Override
    protected void initData() {
        userName = UserUtils.getUserName();
        userLogo = UserUtils.getUserLogo();
        vipTime = UserUtils.getVipTime();
    }

    @Override
    public void onClick(View v) {
        // Logged for every click, before the id is checked.
        LogUtils.e("onClick");
        switch (v.getId()) {
            case R.id.title_back:
                finishSelf();
                break;
            case R.id.setting_vip_layout:
                Intent intent = new Intent(this, VipActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_clear_layout:
                // Only the size label is reset to 0.00MB; nothing in this handler deletes data.
                clearTv.setText("0.00MB");
                break;
            case R.id.setting_aboutus_layout:
                Intent intent2 = new Intent(this, AboutUsActivity.class);
                startActivity(intent2);
                break;
            case R.id.setting_logout:
                logOut();
                break;
        }
    }

    public void logOut(){
        // Records the logged-out state through UserUtils, then closes the screen.
        UserUtils.setLogState(false);
        finishSelf();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initConfig alone would leave the label at the value read when the screen was built, so
        // re-reading here shows changes made on screens opened from this one.
        vipTv.setText(UserUtils.getVipTime());
    }
}
