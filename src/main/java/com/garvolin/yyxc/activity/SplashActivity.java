/*
 * Shows a launch screen that, on first run, creates working folders, clears the first-run flag and
 * reports open and activation events, then starts the GeetolUtils SDK with the Walle channel. On
 * SDK success it passes the welcome image URL to SplashHandler, caches banners and VIP prices in
 * SaveAndGetUtils tables, and moves to MainActivity after five seconds or when skip is tapped. On
 * SDK failure it moves there at once. Without a network it only sends netError to the base
 * handler. For a logged-in user it also fetches the VIP end time and server time and stores them
 * through UserUtils.
 */
package com.garvolin.yyxc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meituan.android.walle.WalleChannelReader;
import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.HttpUtils;
import com.garvolin.mylibraryingithub.LogUtils;
import com.garvolin.mylibraryingithub.SaveAndGetUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.YyxcApp;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.bean.VipPriceBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.UserUtils;
import com.zzn.geetolsdk.yuanlilib.beans.Good;
import com.zzn.geetolsdk.yuanlilib.callback.UpdateDataListener;
import com.zzn.geetolsdk.yuanlilib.util.GeetolUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private boolean isJumped = false;
    private Button skipButton;
    private ImageView splashImage;
    /**
     * Set from the SDK welcome link in onSuccess, so it stays null until then and a tap on the
     * image before that passes null to openUrlByBrowser.
     */
    private String adLink;
    /**
     * Starts true and is overwritten from preferences in initData, so before that read it does not
     * reflect the stored flag.
     */
    private boolean isFirstIn = true;
    /**
     * Assigned only in initData and used without a null check by initConfig and the SDK callback.
     */
    private SpUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        skipButton = findViewById(R.id.splash_btn_jump);
        splashImage = findViewById(R.id.splash_iv);

    }

    /**
     * Relies on spUtils and isFirstIn set by initData, so initData must run first or spUtils is
     * null here.
     */
    @Override
    protected void initConfig() {
        //创建文件夹并设置相关属性
        FileUtils.createFolder(FileUtils.getRootPath() + "/video");
        FileUtils.createFolder(FileUtils.getRootPath() + "/photo");
        FileUtils.createFolder(FileUtils.getRootPath() + "/fodder/");
        FileUtils.createFolder(FileUtils.getRootPath() + "/temp/");
        FileUtils.createFolder(FileUtils.getRootPath() + "/sticker/");

        if (isFirstIn) {
            // Stores false before the reports go out, so later launches skip this whole block even
            // if the reports keep failing.
            spUtils.setBoolean(Constans.ISFRISTIN, false);
            UserUtils.setLogState(false);
            reportOpen();
            reportActivation();
        }
        splashImage.setOnClickListener(v -> openUrlByBrowser(adLink));
        // Hidden until the SDK succeeds, where it is shown again with a listener that also cancels
        // the timer.
        skipButton.setVisibility(View.GONE);
        spUtils.setString(Constans.USERSIGN, "把故事都放在相册里");
    }

    @Override
    protected void initData() {
        spUtils = SpUtils.getInstance();
        isFirstIn = spUtils.getBoolean(Constans.ISFRISTIN, true);
        // Without a network no SDK call, navigation or VIP query happens here; whatever follows
        // netError is left to the base handler.
        if (!isNetworkAvailable(SplashActivity.this)) {
            BaseActivity.getBaseHandler().sendEmptyMessage(netError);
        } else {
            String channelString = WalleChannelReader.getChannel(getApplicationContext());
            GeetolUtils.getSDK(this).startSDK(channelString, new UpdateDataListener() {
                @Override
                public void onSuccess() {
                    String imagePath = GeetolUtils.getWelcome().getImgUrl();
                    //获取广告的链接地址
                    adLink = GeetolUtils.getWelcome().getLink();

                    // Message type 0 is the only case SplashHandler handles; it loads obj as an
                    // image URL into splashImage.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = imagePath;
                    splashHandler.sendMessage(message);
                    SaveAndGetUtils s = SaveAndGetUtils.getInstance();
                    // The banner table is rebuilt only when createDB returns true, and clearing
                    // first keeps rows from piling up across launches; each row maps file_path to
                    // the image URL and src to the link.
                    boolean isHaving = s.createDB(Constans.DB_BANNER);
                    if (isHaving) {
                        s.clearData();
                        for (int i = 0; i < GeetolUtils.getBanner().size(); i++) {
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("file_path", GeetolUtils.getBanner().get(i).getImgUrl());
                            stringStringHashMap.put("src", GeetolUtils.getBanner().get(i).getLink());
                            s.saveData(stringStringHashMap);
                        }
                    }

                    boolean isHaving2 = s.createDB(Constans.DB_VIP_PRICE);
                    if (isHaving2) {
                        s.clearData();
                        // Goods are scanned once: a good whose name contains the single-album
                        // phrase sets SINGLEPRICE, and if several match, the last one's price is
                        // kept. Goods named with VIP become rows of day (name), price (with a yuan
                        // sign), and freeDay (remark).
                        for (int i = 0; i < GeetolUtils.getGoods().size(); i++) {
                            if (((Good) GeetolUtils.getGoods().get(i)).getName().contains("制作音乐相册")) {
                                String price = ((Good) GeetolUtils.getGoods().get(i)).getZfbPrice();
                                spUtils.setString(Constans.SINGLEPRICE, price);
                            }
                            if (((Good) GeetolUtils.getGoods().get(i)).getName().contains("VIP")) {
                                HashMap<String, String> stringStringHashMap
                                        = new HashMap<String, String>();
                                stringStringHashMap.put("day", ((Good) GeetolUtils.getGoods().get(i)).getName());
                                stringStringHashMap.put("price", "￥" + ((Good) GeetolUtils.getGoods().get(i)).getZfbPrice());
                                stringStringHashMap.put("freeDay", ((Good) GeetolUtils.getGoods().get(i)).getRemark());
                                s.saveData(stringStringHashMap);
                                List<VipPriceBean> vipPriceBeen = new ArrayList<VipPriceBean>();
                                if (isHaving2) {
                                    vipPriceBeen.addAll(s.getAllData(VipPriceBean.class));
                                }
                            }
                        }
                    }

                    /**
                     * 五秒后跳转到MainActivity
                     */
                    Timer timer = new Timer();
                    // Fires once after 5000 ms, starts MainActivity and finishes; the skip handler
                    // cancels it so only one start happens through that path.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finishSelf();
                        }
                    }, 5000);

                    skipButton.setVisibility(View.VISIBLE);


                    // Manual skip: starts MainActivity, cancels the pending timer task, then
                    // finishes.
                    skipButton.setOnClickListener(v -> {
                        startActivity(new Intent(SplashActivity.this,
                                MainActivity.class));
                        timer.cancel();
                        finishSelf();
                    });

                }

                @Override
                public void onFail(int i, Exception e) {
                    //没有广告可显示，直接进入首页
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finishSelf();
                }
            });

            //查询当前用户的vip到期时间
            if (UserUtils.logState()) {
                // The account is appended to the VIP-state URL as is; only a logged-in user gets
                // this request.
                HttpUtils.doAsk(Constans.GETUSERVIPSTATE + UserUtils.getUserAccount(), null, new HttpUtils.HttpListener() {

                    @Override
                    public void success(String response) {
                        // An exact match with the NoVIP body means no VIP info is stored; any
                        // other body is parsed, and a JSON error leaves the stored times
                        // unchanged.
                        if (!response.equals("{\"Code\":\"NoVIP\"}")) {
                            try {
                                JSONObject rootObject = new JSONObject(response);
                                JSONObject vipInfoObject = rootObject.getJSONObject("VIPINFO");
                                String vipEndTime = vipInfoObject.getString("End_Time");
                                String serverTime = vipInfoObject.getString("Server_Time");
                                UserUtils.setVipTime(vipEndTime);
                                UserUtils.setServerTime(serverTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void error(String errorCode) {

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs on the looper of the thread that created it; see splashHandler below.
     */
    class SplashHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        // Uses the application context, so the load is not tied to this activity;
                        // any exception is only logged.
                        Glide.with(YyxcApp.getAppContext()).load((String) msg.obj).into(splashImage);
                    } catch (Exception e) {
                        LogUtils.e("Exception " + e.getMessage());
                    }
                    break;
            }
        }
    }


    /**
     * Per-instance retry counters, so each new activity instance starts again at zero.
     */
    private int openRetryCount = 0;
    private int activationRetryCount = 0;

    /**
     * Sends the app name and the Walle channel (empty when there is none) to the open-report URL;
     * the response body is ignored.
     */
    public void reportOpen() {
        try {
            getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String channelString = WalleChannelReader.getChannel(getApplicationContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("appname", "音乐相册");
        channelString = channelString == null ? "" : channelString;
        map.put("StoreName", channelString);

        HttpUtils.doAsk(Constans.DOWNLOADOPEN + mapToUrl(map), null, new HttpUtils.HttpListener() {
            @Override
            public void success(String response) {

            }

            @Override
            public void error(String errorCode) {
                // Pre-increment means errors 1, 2 and 3 each retry and the fourth stops, so at
                // most four requests are sent in all.
                if (++openRetryCount < 4) {
                    reportOpen();
                }
            }
        });
    }

    /**
     * Builds a query string in the map's iteration order, URL-encoding each non-empty value as
     * UTF-8. Example: {a:"x y"} gives "a=x+y", and an empty value gives "key=". An empty map
     * returns "". Values must be non-null Strings, because equals and the cast run on each value.
     */
    public static String mapToUrl(Map<String, ?> map) {
        StringBuffer sb = new StringBuffer();
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                sb.append(key + "=");
                // An empty value writes just the separator, leaving the key with nothing after
                // "=".
                if (map.get(key).equals("")) {
                    sb.append("&");
                } else {
                    String str = (String) map.get(key);
                    try {
                        // If encoding throws, str keeps the raw value from the line above, so it
                        // is appended unencoded.
                        str = URLEncoder.encode((String) map.get(key), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sb.append(str + "&");
                }
            }
            // Drops the trailing "&" added after the last pair; this runs only for a non-empty
            // map, which is what keeps an empty map safe here.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Reports the device brand as Client_type and the secure ANDROID_ID as pid, retrying on error
     * the same way reportOpen does.
     */
    public void reportActivation() {
        String deviceModel = android.os.Build.BRAND;
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        HashMap<String, String> map = new HashMap<>();
        map.put("appname", "音乐相册");
        map.put("Client_type", deviceModel);
        map.put("pid", deviceId);

        HttpUtils.doAsk(Constans.INSERTACTIVATION + mapToUrl(map), null, new HttpUtils.HttpListener() {
            @Override
            public void success(String response) {

            }

            @Override
            public void error(String errorCode) {
                if (++activationRetryCount < 4) {
                    reportActivation();
                }
            }
        });

    }

    /**
     * 检测网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also passes permission results to the SDK, which may have asked for permissions during
        // startSDK.
        GeetolUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created during construction, so the no-argument Handler binds to the looper of the
     * constructing thread.
     */
    public SplashHandler splashHandler = new SplashHandler();


}
