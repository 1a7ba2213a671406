/*
 * Draws a word-shaped picture from the photos passed in the intent and saves it as an image.
 * initData reads the cached template list and takes the entry at the intent's "position", which
 * defaults to 0. initConfig composes the picture once and shows it. compose turns each 'X' in the
 * template's shape rows into a CELL-sized square filled with the next photo, and Save passes the
 * composed bitmap to BitmapDrawUtils.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.bean.ZppzModleBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.BitmapDrawUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片拼字预览：模板字形的每个 X 格依次放一张照片，保存为 PNG
 */
public class ZppzPreViewActivity extends BaseActivity {

    /** Side of one shape cell in pixels. */
    static final int CELL = 120;

    private TextView titleText, doneText;
    private ImageView backIcon;
    private ImageView previewImage;
    private ArrayList<String> paths;
    private ZppzModleBean.ListBean model;
    /**
     * Built once in initConfig; Save writes this same bitmap.
     */
    private Bitmap composed;

    @Override
    protected int getResId() {
        return R.layout.activity_zppz_preview;
    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.title_tv);
        doneText = findViewById(R.id.title_done);
        backIcon = findViewById(R.id.title_back);
        previewImage = findViewById(R.id.zppz_preview_iv);
        doneText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        paths = intent.getStringArrayListExtra("paths");
        int position = intent.getIntExtra("position", 0);
        ZppzModleBean bean = new Gson().fromJson(SpUtils.getInstance().getString(Constans.MODELDATAPZ), ZppzModleBean.class);
        // The position must fall within the cached list, or get throws.
        model = bean.getList().get(position);
    }

    @Override
    protected void initConfig() {
        setContext(this);
        titleText.setText(model.getName());
        doneText.setText("保存");
        composed = compose(model.getShape(), paths);
        previewImage.setImageBitmap(composed);
    }

    /**
     * One CELL square per shape character: 'X' takes the next photo (cycling), others stay white.
     */
    static Bitmap compose(List<String> shape, List<String> photos) {
        // The width comes from the longest row, so shorter rows leave white cells on the right.
        int columns = 1;
        for (String row : shape) {
            columns = Math.max(columns, row.length());
        }
        // For shape ["X.X", "XXX"] this is 3 by 2 cells, or 360 by 240 pixels; an empty shape
        // still gives one white 120 by 120 cell, because width and height start at one cell.
        Bitmap bitmap = Bitmap.createBitmap(columns * CELL, Math.max(1, shape.size()) * CELL, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<Bitmap> decoded = new ArrayList<>();
        for (String path : photos) {
            // Each photo is decoded once at cell size and reused for every cell it fills.
            decoded.add(BitmapDrawUtils.decode(path, CELL, CELL));
        }
        int next = 0;
        for (int r = 0; r < shape.size(); r++) {
            String row = shape.get(r);
            for (int c = 0; c < row.length(); c++) {
                if (row.charAt(c) == 'X') {
                    // The cell at row 1, column 2 covers Rect(240, 120, 360, 240).
                    Rect cell = new Rect(c * CELL, r * CELL, (c + 1) * CELL, (r + 1) * CELL);
                    // next counts X cells in row order and the modulo cycles the photos: with two
                    // photos, the five cells of ["X.X", "XXX"] get photos 0, 1, 0, 1, 0.
                    BitmapDrawUtils.drawCenterCrop(canvas, decoded.get(next % decoded.size()), cell);
                    next++;
                }
            }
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
                BitmapDrawUtils.saveAndShow(this, composed);
                break;
        }
    }
}
