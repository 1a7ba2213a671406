/* Stand-in for the maker's utility library (not served by any registry): files, folders and downloads. */
package com.garvolin.mylibraryingithub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    public static String getRootPath() {
        Context context = MyLibrary.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean createFolder(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static File createFile(String dir, String name) {
        createFolder(dir);
        File file = new File(dir, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.e("createFile " + e);
        }
        return file;
    }

    public static boolean copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("copyFile " + e);
            return false;
        }
    }

    // Like copyFile, but a missing source fails quietly.
    public static boolean copy(String src, String dst) {
        if (src == null || !new File(src).isFile()) {
            return false;
        }
        return copyFile(src, dst);
    }

    public static List<File> getFileFromFolder(String path) {
        List<File> files = new ArrayList<>();
        File[] all = new File(path).listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                if (f.isFile()) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    // Blocking: call it on a worker thread. Returns the local path, null on failure.
    public static String downloadFile(String url, String dir, Handler handler) {
        String path = new File(dir, url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HttpUtils.encodeUrl(url)).openConnection();
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            long total = conn.getContentLength();
            createFolder(dir);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Callers treat 99 and up as finished, so those wait for the closed file.
                    if (percent != last && percent < 99) {
                        send(handler, percent, path);
                        last = percent;
                    }
                }
            }
            send(handler, 100, path);
            return path;
        } catch (IOException e) {
            LogUtils.e("downloadFile " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void send(Handler handler, int percent, String path) {
        if (handler != null) {
            Message msg = handler.obtainMessage(400, percent, 0, path);
            handler.sendMessage(msg);
        }
    }
}
