/*
 * Builds the home screen: an auto-scrolling banner filled from a local database table, plus entry
 * tiles that either open the image picker with different selection limits or fetch data over HTTP
 * and then open another screen. initData loads the banner rows and derives a parallel list of
 * image paths. initConfig shows the banner only if rows were found. onClick tells the tiles apart
 * by the tapped view's id. Banner rows and their image paths share indexes, so a banner click at
 * position i opens the link of row i, and auto-play runs only between onStart and onStop.
 */
package com.garvolin.yyxc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.garvolin.mylibraryingithub.HttpUtils;
import com.garvolin.mylibraryingithub.SaveAndGetUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.activity.ChooseModelActivity;
import com.garvolin.yyxc.activity.MoreMatterActivity;
import com.garvolin.yyxc.activity.SpalActivity;
import com.garvolin.yyxc.base.BaseFragment;
import com.garvolin.yyxc.bean.HomeBannerBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.GlideImageLoader;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    private View cropPhotoView;
    private View modelView;
    private View multiPhotoView;
    private View singlePhotoView;
    private View moreMatterView;
    private View spalView;
    private Banner banner;
    private ImageView testImage;


    /**
     * Banner rows read from the database; index i here matches index i in bannerImages.
     */
    private ArrayList<HomeBannerBean> bannerBeans = new ArrayList<>();
    /**
     * Image paths handed to the banner, built from bannerBeans in the same order.
     */
    private ArrayList<String> bannerImages = new ArrayList<>();


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Gives the base class the host activity as its context before it inflates the layout
        // returned by getResId.
        super.setContext(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected int getResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // Each tile registers this fragment as its click listener, so all taps arrive in onClick
        // and are told apart by view id.
        cropPhotoView = view.findViewById(R.id.yyxc_home_yyxc);
        cropPhotoView.setOnClickListener(this);
        modelView = view.findViewById(R.id.yyxc_home_mtpz);
        modelView.setOnClickListener(this);
        multiPhotoView = view.findViewById(R.id.yyxc_home_zppt);
        multiPhotoView.setOnClickListener(this);
        singlePhotoView = view.findViewById(R.id.yyxc_home_mhtp);
        singlePhotoView.setOnClickListener(this);
        moreMatterView = view.findViewById(R.id.yyxc_home_gdsc);
        moreMatterView.setOnClickListener(this);
        spalView = view.findViewById(R.id.yyxc_home_spal);
        spalView.setOnClickListener(this);
        banner = view.findViewById(R.id.home_banner);
        testImage = view.findViewById(R.id.home_test);
    }

    @Override
    protected void initConfig() {
        // Depends on initData having filled bannerBeans first; with no rows the banner is hidden
        // and never started.
        if (bannerBeans.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(bannerImages);
            // Pages change every 2000 ms.
            banner.setDelayTime(2000);
            banner.start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Position indexes bannerBeans directly, which lines up because bannerImages
                    // was built from it in the same order.
                    openUrlByBrowser(bannerBeans.get(position).getSrc());
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        SaveAndGetUtils utils = SaveAndGetUtils.getInstance();
        // Rows are read only when createDB returns true; otherwise both lists stay empty and
        // initConfig hides the banner. Each call appends to both lists without clearing them.
        if (utils.createDB(Constans.DB_BANNER)) {
            bannerBeans.addAll(utils.getAllData(HomeBannerBean.class));
        }
        for (int i = 0; i < bannerBeans.size(); i++) {
            bannerImages.add(bannerBeans.get(i).getFile_path());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yyxc_home_yyxc:
                // Picks 3 to 30 images in a four-column grid. Each image can be cropped starting
                // from a 4:3 frame that may be freely resized, rotated and scaled. The picker is
                // built on the activity, so the result with request code 102 goes to the host
                // activity rather than to this fragment.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(30)
                        .minSelectNum(3)
                        .imageSpanCount(4)
                        .enableCrop(true)
                        .withAspectRatio(4, 3)
                        .freeStyleCropEnabled(true)//自由裁剪
                        .showCropFrame(true)//是否显示裁剪框
                        .showCropGrid(true)//是否显示格子
                        .rotateEnabled(true)
                        .scaleEnabled(true)
                        .forResult(102);
                break;
            case R.id.yyxc_home_zppt:
                // Picks 2 to 9 images without cropping; the result carries request code 101.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .minSelectNum(2)
                        .imageSpanCount(4)
                        .forResult(101);
                break;
            case R.id.yyxc_home_mhtp:
                // Picks exactly one image; the result carries request code 103.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .forResult(103);
                break;
            case R.id.yyxc_home_mtpz:
                // The raw response text is saved under MODELDATAPZ before ChooseModelActivity
                // starts; on error nothing is saved and no screen opens.
                HttpUtils.doAsk(Constans.GETMODELPZ, null, new HttpUtils.HttpListener() {
                    @Override
                    public void success(String string) {
                        SpUtils.getInstance().setString(Constans.MODELDATAPZ, string);
                        startActivity(new Intent(getMyContext(), ChooseModelActivity.class));
                    }

                    @Override
                    public void error(String e) {

                    }
                });

                break;
            case R.id.yyxc_home_gdsc:
                // Same pattern: the response is stored under MODELDATAMORE, then
                // MoreMatterActivity opens.
                HttpUtils.doAsk(Constans.GETMOREMATTER, null, new HttpUtils.HttpListener() {
                    @Override
                    public void success(String string) {
                        SpUtils.getInstance().setString(Constans.MODELDATAMORE, string);
                        startActivity(new Intent(getMyContext(), MoreMatterActivity.class));
                    }

                    @Override
                    public void error(String e) {

                    }
                });
                break;
            case R.id.yyxc_home_spal:
                // Same pattern with SPALLIST, except that the intent is built from getActivity()
                // instead of getMyContext().
                HttpUtils.doAsk(Constans.GETSPALLIST, null, new HttpUtils.HttpListener() {
                    @Override
                    public void success(String string) {
                        SpUtils.getInstance().setString(Constans.SPALLIST, string);
                        startActivity(new Intent(getActivity(), SpalActivity.class));
                    }

                    @Override
                    public void error(String e) {

                    }
                });
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play follows the visible lifecycle; banner must already be bound by initView when
        // onStart runs.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}
