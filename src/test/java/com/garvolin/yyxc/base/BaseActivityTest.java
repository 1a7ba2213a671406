/*
 * Exercises BaseActivity's login dialog and VIP popup through MhtpActivity. signIn opens the
 * dialog with GoToLogin, finds its first EditText by walking the dialog's views, types an account
 * and presses the positive button. A blank account must give a toast and leave the user logged
 * out, while a real account logs in and becomes both the account and the name. showVipDialog must
 * show a popup whose content click dismisses it and opens VipActivity.
 */
package com.garvolin.yyxc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.garvolin.yyxc.TestSupport;
import com.garvolin.yyxc.activity.MhtpActivity;
import com.garvolin.yyxc.activity.VipActivity;
import com.garvolin.yyxc.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in stand-in and the VIP prompt. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void loginRefusesAnEmptyAccountAndSignsInAGivenOne() {
        MhtpActivity activity = Robolectric.buildActivity(MhtpActivity.class).setup().get();
        // Two spaces count as empty, so whitespace alone is refused just like no text.
        signIn(activity, "  ");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.logState());

        signIn(activity, "bob");
        assertTrue(UserUtils.logState());
        assertEquals("bob", UserUtils.getUserAccount());
        assertEquals("bob", UserUtils.getUserName());
    }

    @Test
    public void vipPromptOpensTheVipPage() {
        MhtpActivity activity = Robolectric.buildActivity(MhtpActivity.class).setup().get();
        activity.showVipDialog(activity.getWindow().getDecorView());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        assertEquals(VipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void signIn(BaseActivity activity, String account) {
        activity.GoToLogin();
        TestSupport.waitFor(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText accountEdit = find(dialog.getWindow().getDecorView());
        accountEdit.setText(account);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Depth-first search over a view tree that returns the first EditText in child order, or null
     * when there is none.
     */
    private static EditText find(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
