/*
 * Lets the user change a stored name and avatar. initData reads the current values through
 * UserUtils, and initConfig fills the name field and shows the avatar or the launcher icon. A tap
 * on the avatar opens a gallery picker for one image, which is copied to
 * UserUtils.getLogoFilePath() when the picker returns. Save stores the name and, only after a
 * successful copy, stores that fixed path as the avatar. Back closes without calling the UserUtils
 * setters.
 */
package com.garvolin.yyxc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.utils.UserUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * Edits the user's name and avatar. The avatar is always copied to UserUtils.getLogoFilePath().
 */
public class EditUserActivity extends BaseActivity {

    private static final int PICK_LOGO = 100;

    private ImageView backIv;
    private TextView titleTv;
    private TextView doneTv;
    private EditText nameEt;
    private ImageView logoIv;
    private String userName;
    private String userLogo;
    /**
     * Set only after a picked image has been copied to the logo path; Save reads it to decide
     * whether to store that path.
     */
    private boolean logoPicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_edituser;
    }

    @Override
    protected void initView() {
        backIv = findViewById(R.id.title_back);
        titleTv = findViewById(R.id.title_tv);
        doneTv = findViewById(R.id.title_done);
        nameEt = findViewById(R.id.edituser_name);
        logoIv = findViewById(R.id.edituser_logo);
    }

    @Override
    protected void initData() {
        userName = UserUtils.getUserName();
        userLogo = UserUtils.getUserLogo();
    }

    @Override
    protected void initConfig() {
        backIv.setOnClickListener(this);
        doneTv.setOnClickListener(this);
        logoIv.setOnClickListener(this);
        titleTv.setText("编辑资料");
        doneTv.setText("保存");
        doneTv.setVisibility(View.VISIBLE);
        nameEt.setText(userName);
        // An empty stored path, or a file that no longer exists, falls back to the launcher icon.
        if ("".equals(userLogo) || !new File(userLogo).exists()) {
            logoIv.setImageResource(R.mipmap.ic_launch_new);
        } else {
            showLogo(userLogo);
        }
    }

    // The avatar file is rewritten at the same path, so the caches are skipped.
    private void showLogo(String path) {
        Glide.with(this).load(path).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(logoIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishSelf();
                break;
            case R.id.edituser_logo:
                // A minimum and maximum of 1 make the picker return exactly one image, laid out
                // four per row; the result comes back to onActivityResult under PICK_LOGO.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .forResult(PICK_LOGO);
                break;
            case R.id.title_done:
                // The name is stored on every Save, even when it is unchanged or empty.
                UserUtils.setUserName(nameEt.getText().toString());
                if (logoPicked) {
                    // Stores the fixed logo path rather than the picked file's path, because the
                    // image was copied there.
                    UserUtils.setUserLogo(UserUtils.getLogoFilePath());
                }
                finishSelf();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, and a cancelled pick, are ignored.
        if (requestCode == PICK_LOGO && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias.size() > 0) {
                String logoPath = UserUtils.getLogoFilePath();
                // The parent folder is created first so the copy has somewhere to write; the copy
                // targets the same path the saved avatar uses, as soon as the pick returns and
                // before Save is tapped.
                FileUtils.createFolder(new File(logoPath).getParent());
                // If the copy fails, logoPicked stays false and the preview keeps its previous
                // image.
                if (FileUtils.copyFile(medias.get(0).getPath(), logoPath)) {
                    logoPicked = true;
                    showLogo(logoPath);
                }
            }
        }
    }
}
