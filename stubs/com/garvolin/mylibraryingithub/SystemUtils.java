/* Stand-in for the maker's utility library (not served by any registry): time stamps for file names. */
package com.garvolin.mylibraryingithub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemUtils {

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
