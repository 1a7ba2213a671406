/*
 * Checks UserUtils' VIP state against a stored server time. With nothing stored, the user is not
 * VIP and the time reads as the placeholder text. A VIP end time counts only when it is strictly
 * later than the server time.
 */
package com.garvolin.yyxc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    @Test
    public void vipOnlyWhileTheEndTimeIsAfterTheServerTime() {
        assertFalse(UserUtils.isVip());
        assertEquals("未开通", UserUtils.getVipTime());
        UserUtils.setServerTime("2026-12-16 10:00:00");
        UserUtils.setVipTime("2026-12-16 10:00:01");
        assertTrue(UserUtils.isVip());
        // Equal times count as not VIP, so one second later is needed, as in the case above.
        UserUtils.setVipTime("2026-12-16 10:00:00");
        assertFalse(UserUtils.isVip());
        UserUtils.setVipTime("2026-12-15 23:59:59");
        assertFalse(UserUtils.isVip());
        // An expired end time is still returned as stored; only isVip reflects the expiry.
        assertEquals("2026-12-15 23:59:59", UserUtils.getVipTime());
    }
}
