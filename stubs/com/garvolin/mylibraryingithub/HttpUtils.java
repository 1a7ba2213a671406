/* Stand-in for the maker's utility library (not served by any registry): HTTP GET off the main thread. */
package com.garvolin.mylibraryingithub;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    public interface HttpListener {
        void success(String s);

        void error(String e);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    // params: the app always passes null
    public static void doAsk(String url, Map<String, String> params, HttpListener listener) {
        EXECUTOR.execute(() -> {
            String body = null;
            String error = null;
            try {
                body = get(url);
            } catch (Exception e) {
                error = e.toString();
            }
            String b = body;
            String err = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (err == null) {
                    listener.success(b);
                } else {
                    listener.error(err);
                }
            });
        });
    }

    static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    // Percent-encodes non-ASCII characters and spaces (e.g. Chinese category names) as UTF-8.
    static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            i += Character.charCount(cp);
            if (cp > 127 || cp == ' ') {
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            } else {
                sb.appendCodePoint(cp);
            }
        }
        return sb.toString();
    }
}
