/* Stand-in for the ad/goods/payment SDK (not served by any registry): advert images. */
package com.zzn.geetolsdk.yuanlilib.beans;

public class Advert {

    public static class Img {
        private final String imgUrl;
        private final String link;

        public Img(String imgUrl, String link) {
            this.imgUrl = imgUrl;
            this.link = link;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
