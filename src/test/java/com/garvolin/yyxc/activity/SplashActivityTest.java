/*
 * Runs SplashActivity against the stub server, with a device id set and the server's report list
 * emptied before each test. A first launch must create the video and photo folders, store banners,
 * VIP prices and a single price, clear the first-launch flag, and send the open and activation
 * reports. On that launch the welcome image must open its link and skip must open MainActivity.
 * Later launches send no reports, a failed SDK start still reaches MainActivity, having no network
 * keeps the splash up with a toast, and mapToUrl's encoding is checked directly.
 */
package com.garvolin.yyxc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.SaveAndGetUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.TestSupport;
import com.garvolin.yyxc.bean.HomeBannerBean;
import com.garvolin.yyxc.bean.VipPriceBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.UserUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // reports is static and shared across tests, so it is cleared first; otherwise earlier
        // launches would leak into the size and emptiness checks.
        StubServer.reports.clear();
        TestSupport.giveDeviceId();
    }

    @Test
    public void firstLaunchStoresInventoryReportsAndSkipsToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.splash_btn_jump);
        ImageView welcome = splash.findViewById(R.id.splash_iv);
        // The skip button, the welcome image and at least two reports all arrive asynchronously,
        // so the test waits for all three before asserting.
        TestSupport.waitFor(() -> skip.getVisibility() == View.VISIBLE && welcome.getDrawable() != null
                && StubServer.reports.size() >= 2);

        assertTrue(new File(FileUtils.getRootPath(), "video").isDirectory());
        assertTrue(new File(FileUtils.getRootPath(), "photo").isDirectory());
        assertFalse(UserUtils.logState());
        // The default is true, so the assertion passes only if the splash actually stored false.
        assertFalse(SpUtils.getInstance().getBoolean(Constans.ISFRISTIN, true));
        SaveAndGetUtils store = SaveAndGetUtils.getInstance();
        // Each table is opened with createDB, which must return true, before getAllData reads its
        // records; prices are read only after the second createDB call.
        assertTrue(store.createDB(Constans.DB_BANNER));
        List<HomeBannerBean> banners = store.getAllData(HomeBannerBean.class);
        assertEquals(2, banners.size());
        assertTrue(banners.get(0).getFile_path().endsWith("/files/media/banner1.png"));
        assertEquals("https://example.com/ad/banner1", banners.get(0).getSrc());
        assertTrue(store.createDB(Constans.DB_VIP_PRICE));
        List<VipPriceBean> prices = store.getAllData(VipPriceBean.class);
        assertEquals(3, prices.size());
        assertEquals("VIP一个月", prices.get(0).getDay());
        assertEquals("￥18", prices.get(0).getPrice());
        assertEquals("送3天", prices.get(0).getFreeDay());
        assertEquals("6", SpUtils.getInstance().getString(Constans.SINGLEPRICE));
        assertTrue(StubServer.reports.toString().contains("DownLoad_Open.aspx?appname=音乐相册"));
        assertTrue(StubServer.reports.toString().contains("Insert_Activation.aspx?"));

        welcome.performClick();
        assertEquals("https://example.com/ad/welcome",
                shadowOf(splash).getNextStartedActivity().getData().toString());
        skip.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchDoesNotReportAgain() {
        // Marking the app as already launched is what must suppress both reports.
        SpUtils.getInstance().setBoolean(Constans.ISFRISTIN, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.splash_btn_jump);
        TestSupport.waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertTrue(StubServer.reports.isEmpty());
    }

    @Test
    public void aFailedSdkStartGoesOnToMain() {
        // Rewrites the served catalogue so the inventory entry is null and the SDK start fails;
        // the argument-free call in finally runs whether or not the assertions pass.
        TestSupport.catalogue("\"inventory\": {", "\"inventory\": null, \"unused\": {");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestSupport.waitFor(splash::isFinishing);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestSupport.catalogue();
        }
    }

    @Test
    public void withoutNetworkShowsTheNetworkErrorAndStays() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_btn_jump).getVisibility());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void mapToUrlEncodesValuesAndKeepsEmptyOnes() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appname", "音乐 相册");
        map.put("StoreName", "");
        map.put("pid", "a&b");
        // Values are form-encoded. The space becomes +, each Chinese character becomes its UTF-8
        // percent bytes, and & becomes %26. An empty value still keeps its key and =, and pairs
        // follow the map's insertion order, joined by &.
        assertEquals("appname=%E9%9F%B3%E4%B9%90+%E7%9B%B8%E5%86%8C&StoreName=&pid=a%26b",
                SplashActivity.mapToUrl(map));
        // An empty map gives an empty string, with no separators.
        assertEquals("", SplashActivity.mapToUrl(new LinkedHashMap<String, String>()));
    }
}
