/* Stand-in for the ad/goods/payment SDK (not served by any registry): result of loading the inventory. */
package com.zzn.geetolsdk.yuanlilib.callback;

public interface UpdateDataListener {
    void onSuccess();

    void onFail(int code, Exception e);
}
