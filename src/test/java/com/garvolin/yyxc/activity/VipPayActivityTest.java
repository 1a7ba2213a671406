/*
 * Tests the VIP price list and the pay page with a logged-in account, the stub server and a device
 * id set up before each test. Prices stored in the VIP price table fill the list, a tapped row
 * opens the pay page with its day and price, and a 200 result closes the VIP page. On the pay
 * page, GeetolUtils.setPaidForTest decides whether a payment counts as made and is reset after
 * each test. A paid single purchase returns 103, a paid plan that leaves the account without VIP
 * returns cancelled, and each Alipay result code gives its own toast.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.SaveAndGetUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.UserUtils;
import com.zzn.geetolsdk.yuanlilib.util.GeetolUtils;

import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP page and the pay page. */
@RunWith(RobolectricTestRunner.class)
public class VipPayActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.giveDeviceId();
        UserUtils.setUserAccount("alice");
        UserUtils.setUserName("alice");
        UserUtils.setLogState(true);
    }

    @After
    public void tearDown() {
        // The paid flag is static, so leaving it set would let later tests see a finished payment.
        GeetolUtils.setPaidForTest(false);
    }

    @Test
    public void vipPageListsStoredPricesOpensPayAndClosesOnVip() {
        SaveAndGetUtils store = SaveAndGetUtils.getInstance();
        store.createDB(Constans.DB_VIP_PRICE);
        for (String day : new String[]{"VIP一个月", "VIP三个月", "VIP一年", "VIP两年"}) {
            HashMap<String, String> record = new HashMap<>();
            record.put("day", day);
            // Each price is ￥ plus the label's character count, so the second row, VIP三个月 with six
            // characters, carries ￥6 into the pay intent.
            record.put("price", "￥" + day.length());
            record.put("freeDay", "送3天");
            store.saveData(record);
        }
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals("未开通", ((TextView) vip.findViewById(R.id.vip_time)).getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.vip_vip_show).getVisibility());
        RecyclerView prices = vip.findViewById(R.id.vip_recycle);
        assertEquals(4, prices.getAdapter().getItemCount());
        prices.getChildAt(1).performClick();
        Intent pay = shadowOf(vip).getNextStartedActivity();
        assertEquals(VipPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("VIP三个月", pay.getStringExtra("day"));
        assertEquals("￥6", pay.getStringExtra("price"));
        shadowOf(vip).receiveResult(pay, 200, null);
        assertTrue(vip.isFinishing());
    }

    @Test
    public void singlePurchaseStaysUnpaidUntilPaidThenReturns103() {
        Intent intent = new Intent().putExtra("day", "0").putExtra("price", "￥6");
        VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, intent).setup().get();
        assertEquals("制作音乐相册", ((TextView) pay.findViewById(R.id.vip_pay_time)).getText().toString());
        // With the paid hook still off, choosing a pay option and paying must leave the page open.
        pay.findViewById(R.id.vip_pay_zfb_layout).performClick();
        pay.findViewById(R.id.vip_pay_pay).performClick();
        TestSupport.waitFor(() -> true);
        assertFalse(pay.isFinishing());

        GeetolUtils.setPaidForTest(true);
        pay.findViewById(R.id.vip_pay_pay).performClick();
        TestSupport.waitFor(pay::isFinishing);
        assertEquals(103, shadowOf(pay).getResultCode());
    }

    @Test
    public void paidVipPurchaseWithoutVipOnTheServerClosesWithoutVip() {
        GeetolUtils.setPaidForTest(true);
        Intent intent = new Intent().putExtra("day", "VIP一个月").putExtra("price", "￥18");
        VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, intent).setup().get();
        pay.findViewById(R.id.vip_pay_pay).performClick();
        TestSupport.waitFor(pay::isFinishing);
        // Even after payment, a plan purchase that leaves the account without VIP ends with
        // RESULT_CANCELED, and UserUtils still reports no VIP.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertFalse(UserUtils.isVip());
    }

    @Test
    public void aliPayResultCodesGiveTheirMessages() {
        Intent intent = new Intent().putExtra("day", "0").putExtra("price", "￥6");
        VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, intent).setup().get();
        // MyHandler is an inner class, so it is created on this activity instance, and messages
        // are passed straight to handleMessage without a looper.
        VipPayActivity.MyHandler handler = pay.new MyHandler();
        // Each pair is an Alipay result code and the toast it must produce; code 1 gets the
        // unknown-error text.
        String[][] cases = {{"8000", "正在处理，请勿重复点击"}, {"4000", "支付失败"}, {"5000", "请勿重复提交"},
                {"6001", "支付失败，请勿中途退出支付"}, {"1", "支付失败，未知错误，请联系客服人员"}};
        for (String[] c : cases) {
            handler.handleMessage(aliPayResult(
                    "{\"alipay_trade_app_pay_response\":{\"code\":\"" + c[0] + "\"}}"));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the failing codes closes the page; only 9000 gives the success toast and the 103
        // result.
        assertFalse(pay.isFinishing());
        handler.handleMessage(aliPayResult("{\"alipay_trade_app_pay_response\":{\"code\":\"9000\"}}"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(103, shadowOf(pay).getResultCode());
    }

    /**
     * Wraps the Alipay JSON string as the "result" entry of a map in obj, with what set to 200,
     * the message shape handleMessage is given here.
     */
    private static Message aliPayResult(String result) {
        Message message = Message.obtain();
        message.what = 200;
        message.obj = Collections.singletonMap("result", result);
        return message;
    }
}
