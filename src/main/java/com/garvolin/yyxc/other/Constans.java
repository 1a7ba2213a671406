/*
 * Endpoints and storage key names shared across the app. Each endpoint is the server base joined
 * with an API path; those ending in "=" or "?" expect the caller to append the query value. The
 * plain-word constants are keys for saved data, not URLs.
 */
package com.garvolin.yyxc.other;

/**
 * 服务器地址与存储键
 */
public class Constans {
    /**
     * 服务器地址：唯一的设置，指向本机的服务器
     */
    public static final String SERVER = "http://127.0.0.1:1013";

    /**
     * The count is appended as-is, so appending "6" makes the query count=6.
     */
    public static final String GETMODELBYCOUNT = SERVER + "/API/GetModelByCount.aspx?count=";
    public static final String GETMODELPZ = SERVER + "/API/GetModelPZ.aspx";
    public static final String GETMOREMATTER = SERVER + "/API/GetMoreMatter.aspx";
    public static final String GETSPALLIST = SERVER + "/API/GetSpalList.aspx";
    public static final String GETMUSICTYPE = SERVER + "/API/GetMusicType.aspx";
    public static final String GETMUSICLISTBYTYPE = SERVER + "/API/GetMusicListByType.aspx?type=";
    public static final String GETUSERVIPSTATE = SERVER + "/API/GetUserVipState.aspx?account=";
    /**
     * Ends with "?", so the caller appends complete key=value pairs.
     */
    public static final String DOWNLOADOPEN = SERVER + "/API/DownLoad_Open.aspx?";
    public static final String INSERTACTIVATION = SERVER + "/API/Insert_Activation.aspx?";

    public static final String MODELDATA = "MODELDATA";
    public static final String MODELDATAPZ = "MODELDATAPZ";
    public static final String MODELDATAMORE = "MODELDATAMORE";
    public static final String SPALLIST = "SPALLIST";
    public static final String SINGLEPRICE = "SINGLEPRICE";
    /**
     * Keys are stored text, so renaming one loses any data saved under the old name.
     */
    public static final String ISFRISTIN = "ISFRISTIN";
    public static final String USERSIGN = "USERSIGN";
    public static final String DB_BANNER = "DB_BANNER";
    public static final String DB_VIP_PRICE = "DB_VIP_PRICE";
}
