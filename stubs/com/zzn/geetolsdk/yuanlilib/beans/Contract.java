/* Stand-in for the ad/goods/payment SDK (not served by any registry): the contact row. */
package com.zzn.geetolsdk.yuanlilib.beans;

public class Contract {
    private final String num;
    private final String txt;

    public Contract(String num, String txt) {
        this.num = num;
        this.txt = txt;
    }

    public String getNum() {
        return num;
    }

    public String getTxt() {
        return txt;
    }
}
