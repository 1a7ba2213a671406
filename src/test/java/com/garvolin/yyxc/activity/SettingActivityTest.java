/*
 * Seeds a logged-in user with a name and a VIP time through UserUtils before SettingActivity is
 * built, because the screen reads those values when it is created. The test then checks that both
 * labels show the stored values, and that logout clears the login state and finishes the screen.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsUserValuesAndLogoutClearsLoginAndCloses() {
        UserUtils.setUserName("小明");
        UserUtils.setVipTime("2099-01-01 00:00:00");
        UserUtils.setLogState(true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView name = setting.findViewById(R.id.setting_username);
        TextView vip = setting.findViewById(R.id.setting_vip_tv);
        assertEquals("小明", name.getText().toString());
        assertEquals("2099-01-01 00:00:00", vip.getText().toString());
        setting.findViewById(R.id.setting_logout).performClick();
        assertFalse(UserUtils.logState());
        assertTrue(setting.isFinishing());
    }
}
