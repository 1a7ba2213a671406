/*
 * Shows the signed-in user's profile card and a settings list, falling back to guest placeholders
 * when UserUtils reports no login. initData copies the name, logo path and VIP text into fields.
 * initConfig, logOut and onResume each push those fields into the views using the same logo rule:
 * load the file with Glide only if the path is non-empty and the file exists, otherwise show the
 * launcher icon. Actions that need an account check the login state on every tap and call
 * GoToLogin otherwise. The contact row appears only when the contact info from GeetolUtils has a
 * non-empty number and text.
 */
package com.garvolin.yyxc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.activity.AboutUsActivity;
import com.garvolin.yyxc.activity.EditUserActivity;
import com.garvolin.yyxc.activity.VipActivity;
import com.garvolin.yyxc.base.BaseFragment;
import com.garvolin.yyxc.utils.UserUtils;
import com.zzn.geetolsdk.yuanlilib.beans.Contract;
import com.zzn.geetolsdk.yuanlilib.util.GeetolUtils;

import java.io.File;

public class PersonalFragment extends BaseFragment {

    private ImageView userLogoView;
    private ImageView editView;
    private TextView userNameView;
    private TextView vipView;
    private TextView cacheSizeView;
    private TextView contactNumView;
    private TextView contactTextView;//客服建议文本
    private LinearLayout vipLayout;
    private LinearLayout clearLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout scoreLayout;
    private LinearLayout contactLayout;
    private Button logoutButton;

    /**
     * Filled by initData and only read by the view-updating code, so initData must run before
     * initConfig or the labels show empty text.
     */
    private String userName;
    private String userLogoPath;
    private String vipTime;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Hands the host activity to the base class before it inflates fragment_production.
        setContext(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getResId() {
        return R.layout.fragment_production;
    }

    @Override
    protected void initView(View view) {
        userLogoView = view.findViewById(R.id.setting_userlogo);
        editView = view.findViewById(R.id.setting_edit);
        userNameView = view.findViewById(R.id.setting_username);
        vipView = view.findViewById(R.id.setting_vip_tv);
        cacheSizeView = view.findViewById(R.id.setting_clear_tv);
        contactNumView = view.findViewById(R.id.setting_contact_num);
        contactTextView = view.findViewById(R.id.setting_contact_text);
        vipLayout = view.findViewById(R.id.setting_vip_layout);
        clearLayout = view.findViewById(R.id.setting_clear_layout);
        aboutUsLayout = view.findViewById(R.id.setting_aboutus_layout);
        scoreLayout = view.findViewById(R.id.setting_score_layout);
        contactLayout = view.findViewById(R.id.setting_contact_layout);
        logoutButton = view.findViewById(R.id.setting_logout);
    }

    @Override
    protected void initConfig() {
        vipLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        editView.setOnClickListener(this);
        userNameView.setText(userName);
        // Glide loads the file only when the path is non-empty and the file is still on disk; a
        // stale path falls back to the launcher icon.
        if (userLogoPath != null && !"".equals(userLogoPath) && new File(userLogoPath).exists()) {
            Glide.with(this).load(userLogoPath).into(userLogoView);
        } else {
            userLogoView.setImageResource(R.mipmap.ic_launch_new);
        }
        vipView.setText(vipTime);
        // A null contract hides the row. Otherwise both getNum and getTxt must be non-empty
        // strings for the row to be shown with their values.
        Contract contract = GeetolUtils.getContact();
        if (contract != null && !contract.getNum().equals("") && !contract.getTxt().equals("")) {
            contactLayout.setVisibility(View.VISIBLE);
            contactNumView.setText(contract.getNum());
            contactTextView.setText(contract.getTxt());
        } else {
            contactLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Guests get fixed placeholder texts and an empty logo path, and the empty path forces the
        // launcher icon in every view update.
        if (UserUtils.logState()) {
            userName = UserUtils.getUserName();
            userLogoPath = UserUtils.getUserLogo();
            vipTime = UserUtils.getVipTime();
        } else {
            userName = "游客用户";
            userLogoPath = "";
            vipTime = "未开通";
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.setting_vip_layout:
                // VIP, logout and edit taps check login state at tap time, so a session that ended
                // after the screen opened sends the user to login instead.
                if (UserUtils.logState()) {
                    startActivity(new Intent(getActivity(), VipActivity.class));
                } else {
                    GoToLogin();
                }
                break;
            case R.id.setting_clear_layout:
                // Only the cache size label changes in this branch.
                cacheSizeView.setText("0.00MB");
                break;
            case R.id.setting_aboutus_layout:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.setting_logout:
                if (UserUtils.logState()) {
                    logOut();
                } else {
                    GoToLogin();
                }
                break;
            case R.id.title_back:
                getActivity().finish();
                break;
            case R.id.setting_edit:
                if (UserUtils.logState()) {
                    startActivity(new Intent(getActivity(), EditUserActivity.class));
                } else {
                    GoToLogin();
                }
                break;

        }
    }

    /**
     * Clears the login flag first so that initData, which reads it, takes the guest branch; the
     * view updates that follow then show the guest values.
     */
    public void logOut() {
        UserUtils.setLogState(false);
        initData();
        userNameView.setText(userName);
        if (userLogoPath != null && !"".equals(userLogoPath) && new File(userLogoPath).exists()) {
            Glide.with(this).load(userLogoPath).into(userLogoView);
        } else {
            userLogoView.setImageResource(R.mipmap.ic_launch_new);
        }
        vipView.setText(vipTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored user data each time the fragment comes to the foreground, so changes
        // made since the last display are shown.
        initData();
        userNameView.setText(userName);
        if (userLogoPath != null && !"".equals(userLogoPath) && new File(userLogoPath).exists()) {
            Glide.with(this).load(userLogoPath).into(userLogoView);
        } else {
            userLogoView.setImageResource(R.mipmap.ic_launch_new);
        }
        vipView.setText(vipTime);
    }
}
