/*
 * Lists the video and photo files found under the app's root folder and shows the user's name,
 * signature, logo and VIP badge above them. initData scans the video and photo subfolders into two
 * lists and shows their counts, and initConfig builds one adapter that both tabs share. The two
 * tab branches of onClick swap the adapter's type and data between the lists. currentType, the
 * adapter's type and the list it holds must agree, because item clicks index videoList or
 * photoList according to currentType. onResume rebuilds both lists from disk, refreshes the
 * profile header and notifies the adapter. After each change an empty check shows the placeholder
 * image only when the active list is empty.
 */
package com.garvolin.yyxc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.activity.EditUserActivity;
import com.garvolin.yyxc.activity.ImageShowActivity;
import com.garvolin.yyxc.activity.SettingActivity;
import com.garvolin.yyxc.activity.VideoPlayActivity;
import com.garvolin.yyxc.adapter.MineRecycleAdapter;
import com.garvolin.yyxc.base.BaseFragment;
import com.garvolin.yyxc.bean.MineVideoPhotoBean;
import com.garvolin.yyxc.utils.GlideCacheUtil;
import com.garvolin.yyxc.utils.SpaceItemDecoration;
import com.garvolin.yyxc.utils.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductionFragment extends BaseFragment {

    /**
     * Files from the video subfolder; onResume empties and refills this same list object rather
     * than replacing it.
     */
    private ArrayList<MineVideoPhotoBean> videoList = new ArrayList<>();
    /**
     * Files from the photo subfolder, refreshed the same way as videoList.
     */
    private ArrayList<MineVideoPhotoBean> photoList = new ArrayList<>();

    private TextView userNameView;
    private TextView editView;
    private TextView signView;
    private TextView videoCountView;
    private TextView photoCountView;
    private ImageView vipIconView;
    private ImageView settingView;
    private ImageView photoTabIcon;
    private ImageView userLogoView;
    private ImageView videoTabIcon;
    /**
     * Active tab, either "video" or "photo"; it starts on video, matching the list the adapter is
     * created with.
     */
    private String currentType = "video";
    private LinearLayout videoTabLayout;
    private LinearLayout photoTabLayout;
    private RecyclerView recycleView;
    private MineRecycleAdapter adapter;
    private String userLogo;
    private SpUtils spUtils = SpUtils.getInstance();
    private ImageView emptyView;
    private View videoRedDot;
    private View photoRedDot;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.setContext(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        userNameView = view.findViewById(R.id.mine_username);
        editView = view.findViewById(R.id.mine_useredit);
        videoCountView = view.findViewById(R.id.mine_videonum);
        photoCountView = view.findViewById(R.id.mine_photonum);
        vipIconView = view.findViewById(R.id.mine_uservip);
        settingView = view.findViewById(R.id.mine_usersetting);
        userLogoView = view.findViewById(R.id.mine_userlogo);
        signView = view.findViewById(R.id.mine_usersign);
        videoRedDot = view.findViewById(R.id.mine_video_red);
        photoRedDot = view.findViewById(R.id.mine_photo_red);
        videoTabLayout = view.findViewById(R.id.mine_video_layout);
        photoTabLayout = view.findViewById(R.id.mine_photo_layout);
        recycleView = view.findViewById(R.id.mine_recycle);
        emptyView = view.findViewById(R.id.mine_noting);
        photoTabIcon = view.findViewById(R.id.mine_photo);
        videoTabIcon = view.findViewById(R.id.mine_video);

        // Tab layouts, the settings icon and the edit text all send their taps to onClick.
        photoTabLayout.setOnClickListener(this);
        videoTabLayout.setOnClickListener(this);
        settingView.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    @Override
    protected void initConfig() {
        // This horizontal LinearLayoutManager is replaced a few lines down by a two-column
        // GridLayoutManager; the later setLayoutManager call wins, so the items show as a grid.
        recycleView.setLayoutManager(new LinearLayoutManager(
                getMyContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with videoList and type "video"; the tab handlers later switch both
        // together.
        adapter = new MineRecycleAdapter(videoList, currentType, getMyContext());
        recycleView.setAdapter(adapter);
        // Chooses the list by currentType, so position is only valid while the adapter shows that
        // same list.
        adapter.setItemClickListener((view, position) -> {
            if (currentType.equals("video")) {
                playVideo(videoList.get(position).getFileLocalPath(),
                        videoList.get(position).getFileName());
            } else {
                showPhoto(photoList.get(position).getFileLocalPath(),
                        photoList.get(position).getFileName());
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recycleView.setLayoutManager(manager);
        recycleView.addItemDecoration(new SpaceItemDecoration(0, 0));
        // The placeholder is visible exactly when the active tab's list is empty; sizes are never
        // negative, so <= 0 means zero. For example, currentType "photo" with 0 photos and 5
        // videos shows it, while "video" with the same lists hides it.
        if (currentType.equals("video") && videoList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else if (currentType.equals("video") && videoList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (currentType.equals("photo") && photoList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else if (currentType.equals("photo") && photoList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Fills the profile header immediately, without waiting for onResume.
        resumeData();
    }

    @Override
    protected void initData() {
        // Scans the video subfolder under FileUtils.getRootPath(); each file becomes a bean
        // holding its absolute path and name. Both loops only append, so callers must clear the
        // lists first, as onResume does.
        List<File> videos = FileUtils.getFileFromFolder(FileUtils.getRootPath() + "/video");
        for (int i = 0; i < videos.size(); i++) {
            videoList.add(new MineVideoPhotoBean(
                    videos.get(i).getAbsolutePath(), videos.get(i).getName()));
        }
        List<File> photos = FileUtils.getFileFromFolder(FileUtils.getRootPath() + "/photo");
        for (int i = 0; i < photos.size(); i++) {
            photoList.add(new MineVideoPhotoBean(
                    photos.get(i).getAbsolutePath(), photos.get(i).getName()));
        }
        // Concatenating with "" turns the count into text, because setText(int) would look up a
        // string resource with that id. The count views must already be bound by initView.
        videoCountView.setText("" + videoList.size());
        photoCountView.setText("" + photoList.size());
    }

    /**
     * Clears all of Glide's image caches before loading, so a logo replaced at the same path is
     * decoded again rather than shown from cache.
     */
    public void resumeData() {
        userLogo = UserUtils.getUserLogo();
        GlideCacheUtil.getInstance().clearImageAllCache(getMyContext());
        if (UserUtils.logState()) {
            userNameView.setText(UserUtils.getUserName());
            signView.setText(UserUtils.getUserSign());
            // An empty path or a missing file falls back to the launcher icon.
            if (userLogo.equals("") || !(new File(userLogo).exists())) {
                userLogoView.setImageResource(R.mipmap.ic_launch_new);
            } else {
                Glide.with(getMyContext()).load(userLogo).into(userLogoView);
            }
        } else {
            // Logged-out users see fixed placeholder name and signature texts and the launcher
            // icon.
            userNameView.setText("未登录");
            userLogoView.setImageResource(R.mipmap.ic_launch_new);
            signView.setText("把故事都放进相册里");
        }
        // The badge needs both the VIP flag and an active login, so a VIP who has logged out sees
        // no badge.
        if (UserUtils.isVip() && UserUtils.logState()) {
            vipIconView.setVisibility(View.VISIBLE);
        } else {
            vipIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.mine_usersetting:
                // Settings and profile editing open only for a logged-in user; otherwise GoToLogin
                // is called.
                if (UserUtils.logState()) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    GoToLogin();
                }
                break;
            case R.id.mine_useredit:
                if (UserUtils.logState()) {
                    startActivity(new Intent(getActivity(), EditUserActivity.class));
                } else {
                    GoToLogin();
                }
                break;
            case R.id.mine_video_layout:
                // Switches only when the adapter currently shows photos, so tapping the already
                // active tab skips straight to the empty check. A switch hides both red dots,
                // gives the active tab its highlighted icon and white count text, and gives the
                // other tab its alternate icon and #333333 text.
                if (adapter.getType().equals("photo")) {
                    currentType = "video";
                    adapter.setType(currentType);
                    adapter.setDatas(videoList);
                    // Setting the same adapter again makes the RecyclerView rebind all items from
                    // the new list.
                    recycleView.setAdapter(adapter);
                    videoRedDot.setVisibility(View.GONE);
                    photoRedDot.setVisibility(View.GONE);
                    videoTabIcon.setImageResource(R.mipmap.mine_video);
                    photoTabIcon.setImageResource(R.mipmap.mine_photo0);
                    videoCountView.setTextColor(Color.parseColor("#ffffff"));
                    photoCountView.setTextColor(Color.parseColor("#333333"));
                }
                // Same empty check as in initConfig, run after the switch so it uses the new
                // currentType.
                if (currentType.equals("video") && videoList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else if (currentType.equals("video") && videoList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (currentType.equals("photo") && photoList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else if (currentType.equals("photo") && photoList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mine_photo_layout:
                // Mirror of the video tab, with the lists, icons and colors swapped.
                if (adapter.getType().equals("video")) {
                    currentType = "photo";
                    adapter.setType(currentType);
                    adapter.setDatas(photoList);
                    recycleView.setAdapter(adapter);
                    photoRedDot.setVisibility(View.GONE);
                    videoRedDot.setVisibility(View.GONE);
                    videoTabIcon.setImageResource(R.mipmap.mine_video0);
                    photoTabIcon.setImageResource(R.mipmap.mine_photo);
                    videoCountView.setTextColor(Color.parseColor("#333333"));
                    photoCountView.setTextColor(Color.parseColor("#ffffff"));
                }
                if (currentType.equals("video") && videoList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else if (currentType.equals("video") && videoList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (currentType.equals("photo") && photoList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else if (currentType.equals("photo") && photoList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Passes the file path and name as the "filepath" and "filename" extras for VideoPlayActivity.
     */
    public void playVideo(final String filePath, final String fileName) {
        Intent intent = new Intent();
        intent.putExtra("filepath", filePath);
        intent.putExtra("filename", fileName);
        intent.setClass(getActivity(), VideoPlayActivity.class);
        startActivity(intent);
    }

    /**
     * Uses the same extras as playVideo, but for ImageShowActivity.
     */
    public void showPhoto(final String filePath, final String fileName) {
        Intent intent = new Intent();
        intent.putExtra("filepath", filePath);
        intent.putExtra("filename", fileName);
        intent.setClass(getActivity(), ImageShowActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Emptying the lists before initData keeps files from being listed twice, because initData
        // only appends.
        if (videoList.size() > 0) {
            videoList.clear();
        }
        if (photoList.size() > 0) {
            photoList.clear();
        }
        resumeData();
        initData();
        // The adapter must already exist, so initConfig has to run before the first onResume.
        adapter.notifyDataSetChanged();
        if (currentType.equals("video") && videoList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else if (currentType.equals("video") && videoList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (currentType.equals("photo") && photoList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else if (currentType.equals("photo") && photoList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
