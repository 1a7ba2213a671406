/*
 * Builds a collage by drawing the given photos, in order, into the photo slots of a template, and
 * saves the result. initData loads the cached template list for the photo count and picks the
 * template whose id came in the intent. initConfig shows a row of template names and calls
 * selectModel. selectModel composes at once on white, then again once Glide has loaded the
 * template's background. composed holds the latest result, which Save writes through
 * BitmapDrawUtils after a VIP check.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.bean.MoreMatterBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.BitmapDrawUtils;
import com.garvolin.yyxc.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图编辑：把照片依次放进模板的照片位，保存为 PNG
 */
public class MtpjEditActivity extends BaseActivity {

    private TextView titleText, doneText;
    private ImageView backIcon;
    private ImageView previewImage;
    private LinearLayout modelLayout;
    private ArrayList<String> paths;
    private List<MoreMatterBean.ModelBean> models = new ArrayList<>();
    private MoreMatterBean.ModelBean currentModel;
    /**
     * The bitmap last shown in the preview; Save writes this one.
     */
    private Bitmap composed;
    private String type;

    /**
     * Shape of the JSON cached under MODELDATA + photo count.
     */
    private static class ModelList {
        /**
         * Filled by Gson from the cached JSON's "list" field; it stays null if that field is
         * absent.
         */
        List<MoreMatterBean.ModelBean> list;
    }

    @Override
    protected int getResId() {
        return R.layout.activity_mtpj_edit;
    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.title_tv);
        doneText = findViewById(R.id.title_done);
        backIcon = findViewById(R.id.title_back);
        previewImage = findViewById(R.id.mtpj_preview_iv);
        modelLayout = findViewById(R.id.mtpj_model_layout);
        doneText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        paths = intent.getStringArrayListExtra("paths");
        type = intent.getStringExtra("type");
        int id = intent.getIntExtra("id", -1);
        ModelList data = new Gson().fromJson(
                SpUtils.getInstance().getString(Constans.MODELDATA + paths.size()), ModelList.class);
        // A missing or empty cache entry leaves models empty, which initConfig treats as having no
        // template.
        if (data != null && data.list != null) {
            models = data.list;
        }
        // The loop does not stop at a match, so with duplicate ids the last matching template
        // wins.
        for (MoreMatterBean.ModelBean model : models) {
            if (model.getId() == id) {
                currentModel = model;
            }
        }
        // An unmatched id, including the -1 used when the intent has none, falls back to the first
        // template.
        if (currentModel == null && models.size() > 0) {
            currentModel = models.get(0);
        }
    }

    @Override
    protected void initConfig() {
        setContext(this);
        if ("hb".equals(type)) {
            titleText.setText("海报");
        } else if ("zy".equals(type)) {
            titleText.setText("自由拼图");
        } else {
            titleText.setText("拼图");
        }
        doneText.setText("保存");
        // With no template the screen closes, and the return skips building an empty list.
        if (currentModel == null) {
            Toast.makeText(this, "没有可用的模板", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        for (final MoreMatterBean.ModelBean model : models) {
            TextView item = new TextView(this);
            item.setText(model.getName());
            item.setPadding(30, 20, 30, 20);
            // The tag is the template object itself, which selectModel compares by identity to
            // colour the chosen item differently from the rest.
            item.setTag(model);
            item.setOnClickListener(v -> selectModel(model));
            modelLayout.addView(item);
        }
        selectModel(currentModel);
    }

    private void selectModel(MoreMatterBean.ModelBean model) {
        currentModel = model;
        // Every child of modelLayout is cast to TextView, so the layout must hold only the items
        // added in initConfig.
        for (int i = 0; i < modelLayout.getChildCount(); i++) {
            TextView item = (TextView) modelLayout.getChildAt(i);
            item.setTextColor(item.getTag() == model ? Color.parseColor("#ff2840") : Color.parseColor("#666666"));
        }
        // Composing first without a background puts the photos on screen before the background
        // load finishes.
        composed = compose(model, null, paths);
        previewImage.setImageBitmap(composed);
        // 模板背景图加载完成后重新合成
        Glide.with(this).load(model.getImg()).asBitmap()
                .into(new SimpleTarget<Bitmap>(model.getWidth(), model.getHeight()) {
                    @Override
                    public void onResourceReady(Bitmap background, GlideAnimation<? super Bitmap> animation) {
                        // A background that arrives after the user has picked another template is
                        // dropped, so a slow load cannot overwrite the newer preview.
                        if (currentModel == model) {
                            composed = compose(model, background, paths);
                            previewImage.setImageBitmap(composed);
                        }
                    }
                });
    }

    /**
     * The template's background (white until it is loaded), each photo cut into its slot in order.
     */
    static Bitmap compose(MoreMatterBean.ModelBean model, Bitmap background, List<String> photos) {
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 1920 template takes about 8.3 million
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(model.getWidth(), model.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (background != null) {
            // A null source rect draws the whole background, scaled to fill the template size.
            canvas.drawBitmap(background, null, new Rect(0, 0, model.getWidth(), model.getHeight()), null);
        }
        List<MoreMatterBean.ImgInfoBean> slots = model.getImgInfo();
        // Only the first min(slots, photos) pairs are drawn: with three slots and two photos, the
        // third slot shows just the background.
        for (int i = 0; i < slots.size() && i < photos.size(); i++) {
            MoreMatterBean.ImgInfoBean slot = slots.get(i);
            Bitmap photo = BitmapDrawUtils.decode(photos.get(i), slot.getWidth(), slot.getHeight());
            // A slot at x 10, y 20 with width 100 and height 50 gives Rect(10, 20, 110, 70).
            BitmapDrawUtils.drawCenterCrop(canvas, photo,
                    new Rect(slot.getX(), slot.getY(), slot.getX() + slot.getWidth(), slot.getY() + slot.getHeight()));
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishSelf();
                break;
            case R.id.title_done:
                // A VIP template needs a VIP user
                if ("VIP".equals(currentModel.getCharge()) && !UserUtils.isVip()) {
                    // The dialog replaces the save, and the break skips it.
                    showVipDialog(previewImage);
                    break;
                }
                // Saves whatever composed holds at that moment, which is the white-background
                // version if the template background has not loaded yet.
                BitmapDrawUtils.saveAndShow(this, composed);
                break;
        }
    }
}
