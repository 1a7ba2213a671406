/*
 * Runs one scripted walk through the app. The server and device id are prepared first, then the
 * splash is built from the package's launch intent. Its skip button is awaited and clicked, and
 * the intent it recorded is used to build the main activity, whose bottom tabs are then selected
 * in turn. After each step, show() advances the main looper by a second, renders the decor view
 * into a PNG and prints the visible texts gathered by a recursive walk of the view tree.
 */
package com.garvolin.yyxc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolin.yyxc.activity.MainActivity;
import com.garvolin.yyxc.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host here (README: mvn test -Dtest=AppLauncher): launches the splash from the
 * launcher intent, follows it to the main screen and its tabs, prints each screen's texts and writes a
 * screenshot of each to target/screens/. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Both are set up before any activity is built.
        TestSupport.startServer();
        TestSupport.giveDeviceId();
        Application app = RuntimeEnvironment.getApplication();
        // Taking the intent from the package manager builds the splash exactly as the launcher
        // entry would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View skip = splash.findViewById(R.id.splash_btn_jump);
        // Polls the main looper for up to 20 s until the skip button is shown.
        TestSupport.waitFor(() -> skip.getVisibility() == View.VISIBLE);
        show(splash, "1-splash");
        skip.performClick();
        // Under Robolectric the click only records the started intent, so the main activity has to
        // be built from it by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main, "2-main-home");
        TabLayout tabs = main.findViewById(R.id.myview_tablayout_bottom);
        tabs.getTabAt(1).select();
        show(main, "3-main-works");
        tabs.getTabAt(2).select();
        show(main, "4-main-mine");
    }

    private static void show(Activity activity, String name) throws Exception {
        // The main looper is paused, so this runs delayed posts and layout that fall due within
        // the next second, before anything is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // The decor view's parent is not a ViewGroup, so there the parent is null.
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        // Since && binds tighter than ||, a view is skipped when it is hidden, or when it is a
        // ViewPager page lying off the current scroll. For example, with 1080-pixel pages and item
        // 1 current, scrollX is 1080, so the pages at left 0 and 2160 are skipped.
        if (!view.isShown() || parent instanceof ViewPager && view.getLeft() != parent.getScrollX()) {
            return;
        }
        // Empty texts are left out, and each kept text is bracketed and followed by a space.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
