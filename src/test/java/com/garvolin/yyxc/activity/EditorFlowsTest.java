/*
 * Follows each home-tab entry through the photo picker into its editor. pick() taps a view,
 * answers the picker it opened with photo paths, and takes the next activity started. next() waits
 * for a started intent, consumes it and checks its class, so successive calls see successive
 * starts. The picker intent is kept in a field so that tests can read its limits after pick()
 * returns. Login state, cached template data and the server catalogue decide which templates are
 * allowed.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;
import com.garvolin.yyxc.bean.MoreMatterBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.UserUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's picker flows into the editors, and their saves. */
@RunWith(RobolectricTestRunner.class)
public class EditorFlowsTest {
    /**
     * The most recent picker intent, set by pick() or by the slideshow test. JUnit makes a new
     * instance for each test.
     */
    private Intent picker;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void cutPhotosMakeASlideshowOpenedInThePreview() {
        MainActivity main = home();
        main.findViewById(R.id.yyxc_home_yyxc).performClick();
        picker = next(main, PictureSelectorActivity.class);
        // The store is filled after the picker intent is captured but before the gallery is built,
        // with three 400x400 photos.
        TestSupport.mediaStore(TestSupport.makePhoto("a", "blue", 400, 400),
                TestSupport.makePhoto("b", "red", 400, 400), TestSupport.makePhoto("c", "red", 400, 400));
        // Without this grant the gallery cannot read the store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity gallery = TestSupport.launch(PictureSelectorActivity.class, picker);
        // The gallery's views have no ids used here, so they are reached by position: the root's
        // second child is the grid and the first child's second child is the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        View confirm = ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        // Arguments are view, position and id, and a null view is allowed here.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        confirm.performClick();
        // Two selections are rejected with a toast asking for at least three.
        assertEquals("至少选择3张", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        confirm.performClick();
        // The gallery's own result is delivered to the main activity as the picker answer.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        Intent make = next(main, YyxcPhotoActivity.class);
        for (String cut : make.getStringArrayListExtra("paths")) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cut, size);
            // Each cut image is 400 by 300 pixels, 120000 in all, and comparing the product
            // accepts either orientation.
            assertEquals(400 * 300, size.outWidth * size.outHeight);
        }
        // Launching the maker builds the video and then starts the preview with its path.
        Intent preview = next(TestSupport.launch(YyxcPhotoActivity.class, make), VideoPreViewActivity.class);
        String video = FileUtils.getRootPath() + "/videoWork/imgToVideo.mp4";
        assertEquals(video, preview.getStringExtra("path"));
        // Three photos give a video of 3000 ms, within 300 ms.
        assertEquals(3000, GeneralUtils.getDuring(video), 300);

        // Reuses the maker intent with one path that does not exist, so making the video fails and
        // the screen finishes with a toast.
        YyxcPhotoActivity bad = TestSupport.launch(YyxcPhotoActivity.class,
                make.putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList("/no.png"))));
        TestSupport.waitFor(bad::isFinishing);
        assertEquals("视频生成失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collageSavesAPngButNotOnAVipTemplateWithoutVip() {
        MainActivity main = home();
        List<String> photos = TestSupport.makePhotos(2);
        Intent edit = pick(main, main.findViewById(R.id.yyxc_home_zppt), photos,
                MtpjEditActivity.class);
        assertEquals(photos, edit.getStringArrayListExtra("paths"));
        MtpjEditActivity editor = TestSupport.launch(MtpjEditActivity.class, edit);
        savesPng(editor);
        // The second template in the row, tagged with id 202, is the VIP one.
        View vipModel = ((ViewGroup) editor.findViewById(R.id.mtpj_model_layout)).getChildAt(1);
        assertEquals(202, ((MoreMatterBean.ModelBean) vipModel.getTag()).getId());
        vipModel.performClick();
        editor.findViewById(R.id.title_done).performClick();
        // Without VIP, done starts nothing and shows a popup, so the photo folder holds only the
        // first save.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(1, TestSupport.filesIn("photo").size());
    }

    @Test
    public void onePhotoGoesThroughTheEditorIntoPhoto() {
        MainActivity main = home();
        // With no class given, pick() leaves the started-for-result intent to be read below.
        pick(main, main.findViewById(R.id.yyxc_home_mhtp), TestSupport.makePhotos(1), null);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(104, started.requestCode);
        Intent edit = started.intent;
        String out = edit.getStringExtra("extra_output");
        // The editor is told to write into the app's photo folder.
        assertEquals(new File(FileUtils.getRootPath(), "photo"), new File(out).getParentFile());
        Activity editor = TestSupport.launch(EditImageActivity.class, edit);
        ((ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)
                .performClick();
        assertEquals(400, shadowOf(editor).getResultCode());
        assertTrue(new File(out).length() > 0);
    }

    @Test
    public void photoTextTemplatesGateThenPreviewAndSave() {
        MainActivity main = home();
        main.findViewById(R.id.yyxc_home_mtpz).performClick();
        ChooseModelActivity choose = TestSupport.launch(ChooseModelActivity.class,
                next(main, ChooseModelActivity.class));
        // Logged out, the first template opens a dialog, and after login the second shows a popup
        // and starts nothing.
        item(choose, R.id.cs_model_recycl, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        UserUtils.setLogState(true);
        item(choose, R.id.cs_model_recycl, 1).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(choose).getNextStartedActivity());
        Intent show = pick(choose, item(choose, R.id.cs_model_recycl, 2), TestSupport.makePhotos(2),
                ZppzPreViewActivity.class);
        // The preview receives the tapped template's position.
        assertEquals(2, show.getIntExtra("position", -1));
        ZppzPreViewActivity preview = TestSupport.launch(ZppzPreViewActivity.class, show);
        assertEquals("田字", ((TextView) preview.findViewById(R.id.title_tv)).getText().toString());
        savesPng(preview);
    }

    @Test
    public void moreMaterialGroupsOpenTheirEditorsAndAnEmptyOneHides() {
        MainActivity main = home();
        main.findViewById(R.id.yyxc_home_gdsc).performClick();
        Intent open = next(main, MoreMatterActivity.class);
        UserUtils.setLogState(true);
        MoreMatterActivity more = TestSupport.launch(MoreMatterActivity.class, open);
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_zy_layout).getVisibility());
        Intent hb = pick(more, item(more, R.id.more_hb_recycl, 2), TestSupport.makePhotos(4),
                MtpjEditActivity.class);
        // The picker field now holds the poster picker, limited to exactly four photos.
        assertEquals(4, picker.getIntExtra("maxSelectNum", 0));
        assertEquals(4, picker.getIntExtra("minSelectNum", 0));
        assertEquals(401, hb.getIntExtra("id", 0));
        assertEquals("hb", hb.getStringExtra("type"));
        Intent zy = pick(more, item(more, R.id.more_zy_recycl, 1), TestSupport.makePhotos(5),
                MtpjEditActivity.class);
        assertEquals(501, zy.getIntExtra("id", 0));
        assertEquals("zy", zy.getStringExtra("type"));
        Intent pz = pick(more, item(more, R.id.more_zppz_recycl, 0), TestSupport.makePhotos(1),
                ZppzPreViewActivity.class);
        assertEquals(0, pz.getIntExtra("position", -1));

        // Replaces the cached template data with one whose free list is empty; relaunched, the
        // screen hides that group and keeps the other two.
        SpUtils.getInstance().setString(Constans.MODELDATAMORE,
                "{\"list\":{\"poster\":[{\"id\":1}],\"free\":[],\"photoText\":[{\"id\":2}]}}");
        more = TestSupport.launch(MoreMatterActivity.class, open);
        assertEquals(View.GONE, more.findViewById(R.id.more_zy_layout).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_hb_layout).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_zppz_layout).getVisibility());
    }

    private static MainActivity home() {
        MainActivity main = TestSupport.launch(MainActivity.class, null);
        // Waits until the home page's views are attached.
        TestSupport.waitFor(() -> main.findViewById(R.id.yyxc_home_yyxc) != null);
        return main;
    }

    /** Taps, answers the picker it opened with the photos, follows on. */
    private Intent pick(Activity a, View tap, List<String> photos, Class<?> then) {
        tap.performClick();
        picker = next(a, PictureSelectorActivity.class);
        List<LocalMedia> media = new ArrayList<>();
        for (String photo : photos) {
            media.add(new LocalMedia(photo));
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        // A null class returns null and leaves the next start for the caller.
        return then == null ? null : next(a, then);
    }

    private static Intent next(Activity a, Class<?> type) {
        // Peeking leaves the intent queued, so it is still there for the get that follows.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View item(Activity a, int list, int position) {
        // A condition that is always true runs the main looper once, so the adapter binds. A
        // position that is not laid out gives a null holder and a NullPointerException.
        TestSupport.waitFor(() -> true);
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void savesPng(Activity a) {
        a.findViewById(R.id.title_done).performClick();
        // Done must start the success screen with the saved file's path, a non-empty .png in the
        // photo folder.
        File png = new File(next(a, SaveSuccActivity.class).getStringExtra("path"));
        assertEquals(new File(FileUtils.getRootPath(), "photo"), png.getParentFile());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
    }
}
