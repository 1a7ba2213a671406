/*
 * Checks the main screen's three bottom tabs. The look() helper asserts each tab's title, text
 * colour and icon resource for its selected or unselected state. Selecting a tab moves the pager,
 * a new intent with a save extra switches pages, and a single back press is consumed with a toast.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolin.yyxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Selected tabs use the pink colour and unselected ones grey, and the icon is matched by its
     * resource id.
     */
    private static void look(TabLayout tabs, int i, String title, boolean on, int icon) {
        TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.item_mypagerview_tv);
        ImageView image = tabs.getTabAt(i).getCustomView().findViewById(R.id.item_mypagerview_iv);
        assertEquals(title, text.getText().toString());
        assertEquals(Color.parseColor(on ? "#E93A75" : "#808080"), text.getCurrentTextColor());
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tabsSwapLookMovePagerAndBackAsksTwice() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.myview_tablayout_bottom);
        ViewPager pager = main.findViewById(R.id.myview_vp);
        assertEquals(3, tabs.getTabCount());
        // On start the first tab is selected and the others are not.
        look(tabs, 0, "首页", true, R.mipmap.yyxc_home1);
        look(tabs, 1, "作品", false, R.mipmap.yyxc_production0);
        look(tabs, 2, "我的", false, R.mipmap.yyxc_person0);

        tabs.getTabAt(2).select();
        // Selecting tab 2 moves the pager to page 2 and swaps the look of tabs 0 and 2.
        assertEquals(2, pager.getCurrentItem());
        look(tabs, 2, "我的", true, R.mipmap.yyxc_person1);
        look(tabs, 0, "首页", false, R.mipmap.yyxc_home0);

        // Delivered through onNewIntent, the save extra moves the pager to page 1.
        controller.newIntent(new Intent().putExtra("save", "mine"));
        assertEquals(1, pager.getCurrentItem());

        // a second press within 2 s would end the process
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Only one press is sent, so it is consumed, the toast shows and the activity stays open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
