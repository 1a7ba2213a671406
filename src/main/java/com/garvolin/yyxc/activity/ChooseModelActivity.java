/*
 * Shows the photo templates stored as JSON under Constans.MODELDATAPZ in a two-column grid and
 * starts a preview for the chosen one. A tap sends a logged-out user to login, and a VIP template
 * also needs a VIP user, or a VIP dialog is shown. Otherwise the image picker opens with request
 * code 101. When 101 comes back, the picked image paths and the stored template index go to
 * ZppzPreViewActivity.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.adapter.ZppzModleRecycleAdapter;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.bean.ZppzModleBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.SpaceItemDecoration;
import com.garvolin.yyxc.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述  选择模版
 */

public class ChooseModelActivity extends BaseActivity {

    private TextView titleView, doneView;
    private ImageView backView;
    private RecyclerView modelRecycler;
    private ZppzModleRecycleAdapter modelAdapter;
    private List<ZppzModleBean.ListBean> modelList = new ArrayList<>();
    /**
     * Index of the last tapped template, kept so onActivityResult can pass it on as position after
     * the picker returns.
     */
    private int selectedModelIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_choosemodel;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_tv);
        doneView = findViewById(R.id.title_done);
        backView = findViewById(R.id.title_back);
        modelRecycler = findViewById(R.id.cs_model_recycl);
        titleView.setText("选择模版");
        doneView.setVisibility(View.GONE);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initConfig() {
        modelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        modelAdapter = new ZppzModleRecycleAdapter(modelList, this);
        modelRecycler.setAdapter(modelAdapter);
        modelAdapter.setItemClickListener((view, i) -> {
            selectedModelIndex = i;
            // Checks run in order: login first, then whether the template is VIP, then whether the
            // user is VIP.
            if (UserUtils.logState()) {//已登录
                if (isVip(i)) {//VIP模版
                    if (UserUtils.isVip()) {//是VIP
                        // Picker set to images only, from 1 to 6 pictures, 4 per row; the result
                        // returns as request code 101.
                        PictureSelector.create(ChooseModelActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(6)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .forResult(101);
                    } else {//不是VIP弹出开通VIP框
                        showVipDialog(modelRecycler);
                    }
                } else {//非VIP模版
                    PictureSelector.create(ChooseModelActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(6)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .forResult(101);
                }
            } else {
                GoToLogin();
            }
        });

        // Overrides the horizontal manager set at the start of this method, giving a two-column
        // grid.
        modelRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        modelRecycler.addItemDecoration(new SpaceItemDecoration(10, 10));
    }

    @Override
    protected void initData() {
        SpUtils spUtils = SpUtils.getInstance();
        Gson gson = new Gson();
        // The template list is read from stored JSON, not the network, so it depends on that key
        // having been saved earlier.
        ZppzModleBean bean = gson.fromJson(spUtils.getString(Constans.MODELDATAPZ), ZppzModleBean.class);
        modelList = bean.getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishSelf();
                break;
        }
    }

    public boolean isVip(int i) { //模版是否是VIP模版
        // Exact, case-sensitive match on the charge field; any other value, such as vip, counts as
        // a free template.
        if (modelList.get(i).getCharge().equals("VIP")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; paths are collected from whatever the picker returned.
        if (requestCode == 101) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                paths.add(selectList.get(i).getPath());
            }
            Intent intent = new Intent(ChooseModelActivity.this, ZppzPreViewActivity.class);
            intent.putExtra("position", selectedModelIndex);
            intent.putStringArrayListExtra("paths", paths);
            // The preview opens only when at least one image was picked; with none the user stays
            // on this screen.
            if (paths.size() > 0)
                startActivity(intent);
        }
    }
}
