/*
 * Static accessors for the user's stored profile: login flag, account, name, logo path, signature
 * and VIP end time, each under its own key in the SpUtils store. isVip compares the saved VIP end
 * time with the last saved server time, so both must have been stored as "yyyy-MM-dd HH:mm:ss"
 * strings before it can return true. The logo file sits at a fixed path under the storage root.
 */
package com.garvolin.yyxc.utils;

import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.other.Constans;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 用户信息：登录状态、账号、昵称、头像、签名与 VIP 时间
 */
public class UserUtils {
    private static final String LOGSTATE = "LOGSTATE";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String USERNAME = "USERNAME";
    private static final String USERLOGO = "USERLOGO";
    private static final String VIPTIME = "VIPTIME";
    private static final String SERVERTIME = "SERVERTIME";

    public static boolean logState() {
        // False until a login sets the flag.
        return SpUtils.getInstance().getBoolean(LOGSTATE, false);
    }

    public static void setLogState(boolean state) {
        SpUtils.getInstance().setBoolean(LOGSTATE, state);
    }

    public static String getUserAccount() {
        return SpUtils.getInstance().getString(ACCOUNT);
    }

    public static void setUserAccount(String account) {
        SpUtils.getInstance().setString(ACCOUNT, account);
    }

    public static String getUserName() {
        return SpUtils.getInstance().getString(USERNAME);
    }

    public static void setUserName(String name) {
        SpUtils.getInstance().setString(USERNAME, name);
    }

    public static String getUserLogo() {
        return SpUtils.getInstance().getString(USERLOGO);
    }

    public static void setUserLogo(String path) {
        SpUtils.getInstance().setString(USERLOGO, path);
    }

    /**
     * 头像固定保存在此路径，每次编辑覆盖
     */
    public static String getLogoFilePath() {
        // Lives in the temp folder under the storage root; this method only builds the path and
        // creates no folder.
        return FileUtils.getRootPath() + "/temp/userlogo.png";
    }

    public static String getUserSign() {
        return SpUtils.getInstance().getString(Constans.USERSIGN);
    }

    public static String getVipTime() {
        String vipTime = SpUtils.getInstance().getString(VIPTIME);
        // An empty stored time becomes the Chinese text for "not opened", so callers get display
        // text rather than always a date.
        return vipTime.equals("") ? "未开通" : vipTime;
    }

    public static void setVipTime(String endTime) {
        SpUtils.getInstance().setString(VIPTIME, endTime);
    }

    /**
     * The caller supplies this time string; among the methods here, only isVip reads it.
     */
    public static void setServerTime(String serverTime) {
        SpUtils.getInstance().setString(SERVERTIME, serverTime);
    }

    /**
     * VIP 到期时间晚于服务器时间才是 VIP
     */
    public static boolean isVip() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Unparseable text, such as an empty string, returns false; equal times also return false,
        // because "after" is strict.
        try {
            return format.parse(SpUtils.getInstance().getString(VIPTIME))
                    .after(format.parse(SpUtils.getInstance().getString(SERVERTIME)));
        } catch (ParseException e) {
            return false;
        }
    }
}
