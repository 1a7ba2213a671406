/* Stand-in for the ad/goods/payment SDK (not served by any registry): inventory from the stand-in server; payment never completes. */
package com.zzn.geetolsdk.yuanlilib.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garvolin.mylibraryingithub.HttpUtils;
import com.zzn.geetolsdk.yuanlilib.beans.Advert;
import com.zzn.geetolsdk.yuanlilib.beans.Contract;
import com.zzn.geetolsdk.yuanlilib.beans.Good;
import com.zzn.geetolsdk.yuanlilib.callback.UpdateDataListener;
import com.zzn.geetolsdk.yuanlilib.callback.YuanliPayListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeetolUtils {

    public static final String INVENTORY_URL = "http://127.0.0.1:1013/sdk/inventory.json";

    private static Advert.Img welcome;
    private static List<Advert.Img> banner = new ArrayList<>();
    private static List<Good> goods = new ArrayList<>();
    private static Contract contact;
    private static boolean paidForTest;

    public static GeetolUtils getSDK(Activity activity) {
        return new GeetolUtils();
    }

    public void startSDK(String channel, UpdateDataListener listener) {
        HttpUtils.doAsk(INVENTORY_URL, null, new HttpUtils.HttpListener() {
            @Override
            public void success(String s) {
                try {
                    load(new JSONObject(s));
                } catch (JSONException e) {
                    listener.onFail(-2, e);
                    return;
                }
                listener.onSuccess();
            }

            @Override
            public void error(String e) {
                listener.onFail(-1, new Exception(e));
            }
        });
    }

    private static void load(JSONObject root) throws JSONException {
        JSONObject w = root.getJSONObject("welcome");
        Advert.Img newWelcome = new Advert.Img(w.getString("imgUrl"), w.getString("link"));
        List<Advert.Img> newBanner = new ArrayList<>();
        JSONArray b = root.getJSONArray("banner");
        for (int i = 0; i < b.length(); i++) {
            newBanner.add(new Advert.Img(b.getJSONObject(i).getString("imgUrl"), b.getJSONObject(i).getString("link")));
        }
        List<Good> newGoods = new ArrayList<>();
        JSONArray g = root.getJSONArray("goods");
        for (int i = 0; i < g.length(); i++) {
            JSONObject o = g.getJSONObject(i);
            newGoods.add(new Good(o.getString("pid"), o.getString("name"), o.getString("zfbPrice"), o.optString("remark")));
        }
        JSONObject c = root.getJSONObject("contact");
        Contract newContact = new Contract(c.getString("num"), c.getString("txt"));
        welcome = newWelcome;
        banner = newBanner;
        goods = newGoods;
        contact = newContact;
    }

    public static Advert.Img getWelcome() {
        return welcome;
    }

    public static List<Advert.Img> getBanner() {
        return banner;
    }

    public static List<Good> getGoods() {
        return goods;
    }

    public static Contract getContact() {
        return contact;
    }

    public static String getPidByGoodName(String name) {
        for (Good good : goods) {
            if (good.getName().equals(name)) {
                return good.getPid();
            }
        }
        return "";
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // The billing stand-in: unpaid, unless a test has called setPaidForTest(true).
    public static void payOrder(String pid, String way, String account, HashMap<String, String> extras,
                                YuanliPayListener listener) {
        boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onSuccess();
            } else {
                listener.onFail(-1, new Exception("unpaid"));
            }
        });
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
