/*
 * Four independent screen checks: the user editor saving a name and an avatar chosen through the
 * picker, the video screen loading its path and closing, the image screen showing a generated
 * photo under the given title, and the about screen's fixed texts.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;
import com.garvolin.yyxc.utils.UserUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Editing the user, and the video, photo and about screens. */
@RunWith(RobolectricTestRunner.class)
public class EditUserActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The extras the video and image screens read: the file path and a title.
     */
    private static Intent file(String path) {
        return new Intent().putExtra("filepath", path).putExtra("filename", "作品");
    }

    @Test
    public void savesNameAndPickedAvatar() {
        // Stored before launch, so the editor opens with this name.
        UserUtils.setUserName("旧名");
        String photo = TestSupport.makePhoto("logo", "blue", 40, 40);
        EditUserActivity a = TestSupport.launch(EditUserActivity.class, null);
        TextView name = a.findViewById(R.id.edituser_name);
        assertEquals("旧名", name.getText().toString());
        name.setText("新名");
        a.findViewById(R.id.edituser_logo).performClick();
        // The logo tap started the picker, and its intent is answered with RESULT_OK and a
        // one-photo result, as the picker itself would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(photo))));
        a.findViewById(R.id.title_done).performClick();
        assertEquals("新名", UserUtils.getUserName());
        // The avatar is saved as the logo file path, and the copy there has the picked photo's
        // length.
        assertEquals(UserUtils.getLogoFilePath(), UserUtils.getUserLogo());
        assertEquals(new File(photo).length(), new File(UserUtils.getLogoFilePath()).length());
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoSetUpCloseFinishes() {
        VideoPlayActivity a = TestSupport.launch(VideoPlayActivity.class, file("/v.mp4"));
        // The player view's private url field holds the path passed in.
        assertEquals("/v.mp4", ReflectionHelpers.getField(a.findViewById(R.id.video_play_view), "url"));
        a.findViewById(R.id.video_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void photoShown() {
        ImageShowActivity a = TestSupport.launch(ImageShowActivity.class,
                file(TestSupport.makePhoto("p", "red", 40, 30)));
        assertEquals("作品", text(a, R.id.title_tv));
        // The image loads asynchronously, so the check waits until a drawable is set.
        TestSupport.waitFor(() -> ((ImageView) a.findViewById(R.id.imageshow_img)).getDrawable() != null);
    }

    @Test
    public void aboutShown() {
        AboutUsActivity a = TestSupport.launch(AboutUsActivity.class, null);
        assertEquals("音乐相册", text(a, R.id.aboutus_name));
        assertEquals("版本 1.0", text(a, R.id.aboutus_version));
    }
}
