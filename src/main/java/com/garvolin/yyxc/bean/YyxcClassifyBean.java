/*
 * A category name with a choose flag. The name is fixed at construction, the flag can change, and
 * the classify adapter colours the chosen one pink.
 */
package com.garvolin.yyxc.bean;

/**
 * 音乐分类
 */
public class YyxcClassifyBean {
    private String classify;
    private boolean choose;

    public YyxcClassifyBean(String classify, boolean choose) {
        this.classify = classify;
        this.choose = choose;
    }

    public String getClassify() {
        return classify;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
