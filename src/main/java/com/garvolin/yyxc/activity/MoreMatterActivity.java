/*
 * Shows three sections of templates from cached JSON, and turns a tapped template into a gallery
 * pick and then into the matching editor or preview screen. initData parses the cached string into
 * matterBean; initConfig reads it to hide empty sections and fill three grids. Each tap checks
 * login and VIP status, records the template id in selectedId, and opens the picker with request
 * code 101, 102 or 103 depending on the section. onActivityResult then fetches template data for
 * that code and forwards the chosen paths, with selectedId, to the next activity.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garvolin.mylibraryingithub.HttpUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.adapter.MoreHbRecycleAdapter;
import com.garvolin.yyxc.adapter.MoreZppzRecycleAdapter;
import com.garvolin.yyxc.adapter.MoreZyRecycleAdapter;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.bean.MoreMatterBean;
import com.garvolin.yyxc.bean.ZppzModleBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.SpaceItemDecoration;
import com.garvolin.yyxc.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreMatterActivity extends BaseActivity {
    private ImageView backIv;
    private TextView titleTv, doneTv;
    private ScrollView scrollView;
    private LinearLayout hbLayout, zyLayout, zppzLayout;
    private RecyclerView hbRecycler, zyRecycler, zppzRecycler;
    private MoreHbRecycleAdapter hbAdapter;
    private MoreZyRecycleAdapter zyAdapter;
    private MoreZppzRecycleAdapter zppzAdapter;
    /**
     * Parsed from the cached JSON in initData and null until then; initConfig reads it for every
     * section.
     */
    private MoreMatterBean matterBean;

    /**
     * Id of the template last tapped in any section; onActivityResult reads it after the picker
     * returns, so it holds the id from the most recent tap.
     */
    private int selectedId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_morematter;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.title_tv);
        doneTv = findViewById(R.id.title_done);
        backIv = findViewById(R.id.title_back);
        scrollView = findViewById(R.id.more_scroll);
        hbLayout = findViewById(R.id.more_hb_layout);
        zyLayout = findViewById(R.id.more_zy_layout);
        zppzLayout = findViewById(R.id.more_zppz_layout);
        hbRecycler = findViewById(R.id.more_hb_recycl);
        zyRecycler = findViewById(R.id.more_zy_recycl);
        zppzRecycler = findViewById(R.id.more_zppz_recycl);


        // Only the back icon gets this activity as its click listener; doneTv is hidden in
        // initConfig.
        backIv.setOnClickListener(this);
    }

    @Override
    protected void initConfig() {
        titleTv.setText("更多素材");
        doneTv.setVisibility(View.INVISIBLE);

        // A section whose list is empty is hidden, but its recycler is still set up below with the
        // empty list.
        if (matterBean.getList().getPoster().size() <= 0) {
            hbLayout.setVisibility(View.GONE);
        }

        if (matterBean.getList().getFree().size() <= 0) {
            zyLayout.setVisibility(View.GONE);
        }

        if (matterBean.getList().getPhotoText().size() <= 0) {
            zppzLayout.setVisibility(View.GONE);
        }


        hbRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hbAdapter = new MoreHbRecycleAdapter(matterBean.getList().getPoster(), this);
        hbRecycler.setAdapter(hbAdapter);

        // Without login the tap leads to the login screen; a VIP template without VIP status shows
        // the VIP dialog; otherwise the picker opens.
        hbAdapter.setItemClickListener((view, position) -> {

            //判断是否登录
            if (UserUtils.logState()) {

                if (matterBean.getList().getPoster().get(position).getCharge().equals("VIP")) {
                    if (UserUtils.isVip()) {

                        // Min and max are both the template's image slot count, so the user must
                        // pick exactly that many; e.g. a template with 4 imgInfo entries needs
                        // exactly 4 images.
                        PictureSelector.create(MoreMatterActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(matterBean.getList().getPoster().get(position).getImgInfo().size())
                                .minSelectNum(matterBean.getList().getPoster().get(position).getImgInfo().size())
                                .imageSpanCount(4)
                                .forResult(101);
                    } else {
                        showVipDialog(scrollView);
                    }
                } else {
                    PictureSelector.create(MoreMatterActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(matterBean.getList().getPoster().get(position).getImgInfo().size())
                            .minSelectNum(matterBean.getList().getPoster().get(position).getImgInfo().size())
                            .imageSpanCount(4)
                            .forResult(101);
                }
            } else {
                GoToLogin();
            }

            // Set after every tap, including taps that end at login or the VIP dialog, so a later
            // result uses the most recent tap.
            selectedId = matterBean.getList().getPoster().get(position).getId();


        });

        // This grid replaces the horizontal LinearLayoutManager set above, since a RecyclerView
        // keeps only its last layout manager, so items show in two columns.
        GridLayoutManager hbManager = new GridLayoutManager(this, 2);
        hbRecycler.setLayoutManager(hbManager);
        hbRecycler.addItemDecoration(new SpaceItemDecoration(10, 10));


        zyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        zyAdapter = new MoreZyRecycleAdapter(matterBean.getList().getFree(), this);
        zyRecycler.setAdapter(zyAdapter);
        // Same login and VIP gate as the poster section, but the free-template picker accepts 1 to
        // 9 images and returns under 102.
        zyAdapter.setItemClickListener((view, position) -> {

            //判断是否登录
            if (UserUtils.logState()) {

                if (matterBean.getList().getFree().get(position).getCharge().equals("VIP")) {
                    if (UserUtils.isVip()) {

                        PictureSelector.create(MoreMatterActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(9)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .forResult(102);
                    } else {
                        showVipDialog(scrollView);
                    }
                } else {
                    PictureSelector.create(MoreMatterActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(9)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .forResult(102);
                }
            } else {
                GoToLogin();
            }

            selectedId = matterBean.getList().getFree().get(position).getId();


        });

        GridLayoutManager zyManager = new GridLayoutManager(this, 2);
        zyRecycler.setLayoutManager(zyManager);
        zyRecycler.addItemDecoration(new SpaceItemDecoration(10, 10));


        zppzRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        zppzAdapter = new MoreZppzRecycleAdapter(matterBean.getList().getPhotoText(), this);
        zppzRecycler.setAdapter(zppzAdapter);
        // Same gate again; photo-text picks return under 103 and lead to the preview screen
        // instead of the editor.
        zppzAdapter.setItemClickListener((view, position) -> {

            //判断是否登录
            if (UserUtils.logState()) {

                if (matterBean.getList().getPhotoText().get(position).getCharge().equals("VIP")) {
                    if (UserUtils.isVip()) {

                        PictureSelector.create(MoreMatterActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(9)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .forResult(103);
                    } else {
                        showVipDialog(scrollView);
                    }
                } else {
                    PictureSelector.create(MoreMatterActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(9)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .forResult(103);
                }
            } else {
                GoToLogin();
            }

            selectedId = matterBean.getList().getPhotoText().get(position).getId();


        });


        GridLayoutManager zppzManager = new GridLayoutManager(this, 2);
        zppzRecycler.setLayoutManager(zppzManager);
        zppzRecycler.addItemDecoration(new SpaceItemDecoration(10, 10));

    }

    @Override
    protected void initData() {

        // Reads the JSON cached under MODELDATAMORE; this screen makes no network call of its own
        // to get it.
        String json = SpUtils.getInstance().getString(Constans.MODELDATAMORE);
        Gson gson = new Gson();
        matterBean = gson.fromJson(json, MoreMatterBean.class);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishSelf();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code shares this collection; unlike MainActivity, cropped paths are
        // ignored and only original paths are taken.
        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);

        final ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            paths.add(images.get(i).getPath());
        }
        // An empty selection skips every branch, so no request is sent and nothing opens.
        if (paths.size() > 0) {
            switch (requestCode) {
                case 101:
                case 102:

                    // Codes 101 and 102 share this path: the template list for the picked count is
                    // fetched and cached under MODELDATA plus that count, e.g. 2 images use
                    // GETMODELBYCOUNT + "2".
                    HttpUtils.doAsk(Constans.GETMODELBYCOUNT + images.size(), null, new HttpUtils.HttpListener() {
                        @Override
                        public void success(String result) {


                            //日后要判断是否成功
                            SpUtils.getInstance().setString(Constans.MODELDATA + images.size(), result);

                            Intent intent = new Intent(MoreMatterActivity.this, MtpjEditActivity.class);
                            //将路径传输到编辑页面进行拼接
                            intent.putStringArrayListExtra("paths", paths);
                            //模板ID
                            intent.putExtra("id", selectedId);

                            // The type extra tells the editor which section the template came
                            // from: "hb" for the poster code 101, "zy" for the free code 102.
                            intent.putExtra("type", requestCode == 101 ? "hb" : "zy");

                            startActivity(intent);


                        }

                        @Override
                        public void error(String error) {
                            BaseActivity.getBaseHandler().sendEmptyMessage(netError);
                        }
                    });

                    break;

                case 103:
                    // Code 103 fetches the photo-text template list without a count and caches it
                    // under MODELDATAPZ before searching it.
                    HttpUtils.doAsk(Constans.GETMODELPZ, null, new HttpUtils.HttpListener() {
                        @Override
                        public void success(String result) {
                            //日后要判断是否成功
                            SpUtils.getInstance().setString(Constans.MODELDATAPZ, result);
                            Gson gson = new Gson();
                            ZppzModleBean zppzModleBean = gson.fromJson(result, ZppzModleBean.class);

                            //循环点击了哪一个
                            for (int i = 0; i < zppzModleBean.getList().size(); i++) {
                                if (selectedId == zppzModleBean.getList().get(i).getId()) {
                                    Intent intent = new Intent(MoreMatterActivity.this, ZppzPreViewActivity.class);
                                    intent.putExtra("position", i);
                                    intent.putStringArrayListExtra("paths", paths);
                                    startActivity(intent);
                                }
                            }


                        }

                        @Override
                        public void error(String error) {
                            // Network failures go to the base handler as netError, as in the other
                            // branch.
                            BaseActivity.getBaseHandler().sendEmptyMessage(netError);
                        }
                    });
                    break;
            }
        }
    }
}
