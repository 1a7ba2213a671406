/*
 * Home banner entry holding a file path and a source string, both exposed read-only.
 */
package com.garvolin.yyxc.bean;

/**
 * 首页轮播图记录，字段名与 DB_BANNER 中保存的键相同
 */
public class HomeBannerBean {
    private String file_path;
    private String src;

    public String getFile_path() {
        return file_path;
    }

    public String getSrc() {
        return src;
    }
}
