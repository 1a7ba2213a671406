/* Stand-in for the banner library (not served by any registry): slide click callback. */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
