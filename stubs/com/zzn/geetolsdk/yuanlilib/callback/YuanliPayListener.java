/* Stand-in for the ad/goods/payment SDK (not served by any registry): result of a payment. */
package com.zzn.geetolsdk.yuanlilib.callback;

public interface YuanliPayListener {
    void onFail(int code, Exception e);

    void onSuccess();
}
