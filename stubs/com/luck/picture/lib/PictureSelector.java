/* Stand-in for the picture-picker library (not served by any registry): entry point and result codec. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT = "extra_result_media";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** The picked images in an intent the gallery returned; empty for none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_RESULT)) {
            return new ArrayList<>();
        }
        return (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }

    /** The intent the gallery returns for these images. */
    public static Intent putIntentResult(List<LocalMedia> list) {
        return new Intent().putExtra(EXTRA_RESULT, new ArrayList<>(list));
    }
}
