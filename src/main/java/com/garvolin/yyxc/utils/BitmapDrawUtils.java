package com.garvolin.yyxc.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.Toast;

import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.SystemUtils;
import com.garvolin.yyxc.activity.SaveSuccActivity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing and saving shared by the collage and photo-text editors.
 */
public class BitmapDrawUtils {

    /**
     * Decodes an image file, scaled down by a power of two while it stays at least w x h.
     */
    public static Bitmap decode(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws the photo into dst, scaled to cover it and cut at the centre. A null photo draws nothing.
     */
    public static void drawCenterCrop(Canvas canvas, Bitmap photo, Rect dst) {
        if (photo == null) {
            return;
        }
        int pw = photo.getWidth();
        int ph = photo.getHeight();
        Rect src;
        // Compare aspect ratios: pw/ph against dst.width()/dst.height()
        if ((long) pw * dst.height() > (long) ph * dst.width()) {
            int w = ph * dst.width() / dst.height();
            src = new Rect((pw - w) / 2, 0, (pw - w) / 2 + w, ph);
        } else {
            int h = pw * dst.height() / dst.width();
            src = new Rect(0, (ph - h) / 2, pw, (ph - h) / 2 + h);
        }
        canvas.drawBitmap(photo, src, dst, null);
    }

    /**
     * Saves the bitmap as a PNG in rootPath/photo/ named by the current time, then opens SaveSuccActivity on it.
     */
    public static void saveAndShow(Activity activity, Bitmap bitmap) {
        String dir = FileUtils.getRootPath() + "/photo/";
        FileUtils.createFolder(dir);
        String path = dir + SystemUtils.getCurrentTime() + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(new Intent(activity, SaveSuccActivity.class).putExtra("path", path));
    }
}
