/* Stand-in for the ad/goods/payment SDK (not served by any registry): a good for sale. */
package com.zzn.geetolsdk.yuanlilib.beans;

public class Good {
    private final String pid;
    private final String name;
    private final String zfbPrice;
    private final String remark;

    public Good(String pid, String name, String zfbPrice, String remark) {
        this.pid = pid;
        this.name = name;
        this.zfbPrice = zfbPrice;
        this.remark = remark;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getZfbPrice() {
        return zfbPrice;
    }

    public String getRemark() {
        return remark;
    }
}
