/*
 * Tests MainActivity's home, works and personal tabs. open builds the activity through resume,
 * selects a tab and idles the main looper so the tab's content is in place; v, text, next, put and
 * tapFirst are shorthands the tests share. The tests cover the home banner built from stored
 * records, per-type counts and lists of saved photos and videos, and the user's avatar. They also
 * cover guest and logged-in views of the personal tab, where pause and resume make a tab show
 * fresh values.
 */
package com.garvolin.yyxc.fragment;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.SaveAndGetUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;
import com.garvolin.yyxc.activity.*;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.UserUtils;
import com.youth.banner.Banner;
import com.zzn.geetolsdk.yuanlilib.callback.UpdateDataListener;
import com.zzn.geetolsdk.yuanlilib.util.GeetolUtils;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Kept so a test can pause and resume the same activity, making the open tab reload.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void open(int tab) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((TabLayout) main.findViewById(R.id.myview_tablayout_bottom)).getTabAt(tab).select();
        shadowOf(getMainLooper()).idle();
    }

    private <T extends View> T v(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * Takes the next started intent, asserts that it targets type, and returns it for checks on
     * its extras.
     */
    private Intent next(Class<?> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Creates a file with the given name in a folder under the app root and returns its path.
     */
    private static String put(String folder, String name) {
        return FileUtils.createFile(FileUtils.getRootPath() + "/" + folder, name).getPath();
    }

    private void tapFirst(RecyclerView list) {
        // Idling first lets the list lay out its rows, since findViewHolderForAdapterPosition
        // gives null for a position that has no bound view.
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void bannerCyclesAndOpensTheRecordLink() {
        SaveAndGetUtils store = SaveAndGetUtils.getInstance();
        store.createDB(Constans.DB_BANNER);
        for (int i = 1; i <= 2; i++) {
            HashMap<String, String> record = new HashMap<>();
            // The image paths do not exist; only the src links are checked.
            record.put("file_path", "/none/b" + i + ".png");
            record.put("src", "https://example.com/ad/b" + i);
            store.saveData(record);
        }
        open(0);
        Banner banner = v(R.id.home_banner);
        assertEquals(VISIBLE, banner.getVisibility());
        banner.getChildAt(0).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/ad/b1", link.getDataString());
        // Two seconds of looper time move the banner to its second page, so the same child now
        // opens b2's link.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        banner.getChildAt(0).performClick();
        assertEquals("https://example.com/ad/b2", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void noBannerRecordsHideTheBanner() {
        open(0);
        assertEquals(GONE, v(R.id.home_banner).getVisibility());
    }

    @Test
    public void worksTabListsEachTypeAndOpensItems() {
        String photo = put("photo", "a.png");
        put("photo", "b.png");
        open(1);
        RecyclerView list = v(R.id.mine_recycle);
        assertEquals("2", text(R.id.mine_photonum));
        // The empty placeholder stays visible until a type is chosen, even with two photos
        // counted.
        assertEquals(VISIBLE, v(R.id.mine_noting).getVisibility());
        v(R.id.mine_photo_layout).performClick();
        assertEquals(GONE, v(R.id.mine_noting).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        tapFirst(list);
        assertEquals(photo, next(ImageShowActivity.class).getStringExtra("filepath"));

        v(R.id.mine_video_layout).performClick();
        assertEquals(VISIBLE, v(R.id.mine_noting).getVisibility());
        String video = put("video", "v.mp4");
        // Pause and resume make the tab rescan, so it picks up the video created after the tab
        // opened.
        controller.pause().resume();
        assertEquals("1", text(R.id.mine_videonum));
        assertEquals(GONE, v(R.id.mine_noting).getVisibility());
        tapFirst(list);
        assertEquals(video, next(VideoPlayActivity.class).getStringExtra("filepath"));
    }

    @Test
    public void worksTabShowsTheUsersAvatar() {
        UserUtils.setUserLogo(TestSupport.makePhoto("logo", "blue", 40, 30));
        UserUtils.setLogState(true);
        open(1);
        ImageView logo = v(R.id.mine_userlogo);
        // The avatar loads asynchronously through Glide, so the test waits until the image view
        // holds a Glide drawable.
        TestSupport.waitFor(() -> logo.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void personalTabAsGuestThenAsUser() {
        TestSupport.startServer();
        boolean[] loaded = {false};
        // Starts the SDK against the stub server and waits for success before the personal tab
        // opens, so the tab has data for its contact label.
        GeetolUtils.getSDK(null).startSDK(null, new UpdateDataListener() {
            public void onSuccess() {
                loaded[0] = true;
            }

            public void onFail(int code, Exception e) { }
        });
        TestSupport.waitFor(() -> loaded[0]);
        // A VIP time is stored while the user is still a guest, yet the tab must show no VIP until
        // the user logs in.
        UserUtils.setVipTime("2099-01-01 00:00:00");
        open(2);
        assertEquals("游客用户", text(R.id.setting_username));
        assertEquals("未开通", text(R.id.setting_vip_tv));
        assertEquals("QQ 10000", text(R.id.setting_contact_num));
        v(R.id.setting_vip_layout).performClick();
        // As a guest, tapping the VIP row shows a dialog instead of opening the VIP page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        UserUtils.setUserName("小明");
        UserUtils.setLogState(true);
        controller.pause().resume();
        assertEquals("小明", text(R.id.setting_username));
        assertEquals("2099-01-01 00:00:00", text(R.id.setting_vip_tv));
        v(R.id.setting_vip_layout).performClick();
        next(VipActivity.class);
        v(R.id.setting_clear_layout).performClick();
        // After clearing, the cache size label reads zero megabytes to two decimals.
        assertEquals("0.00MB", text(R.id.setting_clear_tv));
        v(R.id.setting_logout).performClick();
        assertFalse(UserUtils.logState());
        // Logout resets the tab to the guest name and no VIP straight away, with no pause and
        // resume.
        assertEquals("游客用户", text(R.id.setting_username));
        assertEquals("未开通", text(R.id.setting_vip_tv));
    }
}
