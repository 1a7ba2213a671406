package com.garvolin.yyxc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.garvolin.mylibraryingithub.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** Shared test helpers: the stand-in server, waiting on the main looper, media made with ffmpeg. */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the stand-in server once for the whole test run, on the port Constans names. */
    public static synchronized void startServer() {
        if (server == null) {
            try {
                server = StubServer.start(1013, new File("stubs/server"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Restarts the stand-in server on its catalogue with one text replaced by another; with none, as shipped. */
    public static synchronized void catalogue(String... replace) {
        startServer();
        server.stop();
        try {
            File dir = new File("stubs/server");
            if (replace.length > 0) {
                File copy = Files.createTempDirectory("server").toFile();
                String json = new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), UTF_8);
                Files.write(new File(copy, "catalogue.json").toPath(), json.replace(replace[0], replace[1]).getBytes(UTF_8));
                dir = copy;
            }
            server = StubServer.start(1013, dir);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's media store as the app and the picker query it: one row per file, _data its path. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(cols);
            for (String path : files) {
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    row[i] = cols[i].equals("_data") ? path
                            : cols[i].equals("_display_name") ? new File(path).getName() : 8070;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    public static void mediaStore(String... paths) {
        MediaStoreProvider.files.clear();
        MediaStoreProvider.files.addAll(Arrays.asList(paths));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Gives the host device an ANDROID_ID as a phone has one (Robolectric's has none). */
    public static void giveDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** Runs the main looper until the condition holds (background threads post their results to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 20 s");
    }

    /** Runs a command (ffmpeg to make test media) and waits for it. */
    public static void run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (process.waitFor() != 0) {
                fail("failed: " + Arrays.toString(command));
            }
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A solid-colour PNG photo of the given size under the app's root folder. */
    public static String makePhoto(String name, String color, int width, int height) {
        File dir = new File(FileUtils.getRootPath(), "testphotos");
        dir.mkdirs();
        String path = new File(dir, name + ".png").getAbsolutePath();
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=" + color + ":s=" + width + "x" + height, "-frames:v", "1", path);
        return path;
    }

    public static ArrayList<String> makePhotos(int count) {
        String[] colors = {"red", "green", "blue", "yellow", "purple", "orange"};
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(makePhoto("photo" + i, colors[i % colors.length], 400, 300));
        }
        return paths;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Files of a folder under the app's root path. */
    public static List<File> filesIn(String folder) {
        return FileUtils.getFileFromFolder(FileUtils.getRootPath() + "/" + folder);
    }
}
