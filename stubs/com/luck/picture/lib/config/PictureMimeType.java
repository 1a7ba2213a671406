/* Stand-in for the picture-picker library (not served by any registry): the media type constant. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
