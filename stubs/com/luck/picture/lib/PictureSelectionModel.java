/* Stand-in for the picture-picker library (not served by any registry): the gallery options chain. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
    static final String MAX = "maxSelectNum";
    static final String MIN = "minSelectNum";
    static final String SPAN = "imageSpanCount";
    static final String CROP = "enableCrop";
    static final String ASPECT_X = "aspectX";
    static final String ASPECT_Y = "aspectY";

    private final Activity activity;
    private int max = 9;
    private int min = 0;
    private int span = 4;
    private boolean crop;
    private int aspectX;
    private int aspectY;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        max = n;
        return this;
    }

    public PictureSelectionModel minSelectNum(int n) {
        min = n;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        span = n;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        crop = enable;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    // On-screen crop options: accepted, no effect (the cut is always centred).
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(MAX, max)
                .putExtra(MIN, min)
                .putExtra(SPAN, span)
                .putExtra(CROP, crop)
                .putExtra(ASPECT_X, aspectX)
                .putExtra(ASPECT_Y, aspectY);
        activity.startActivityForResult(intent, requestCode);
    }
}
