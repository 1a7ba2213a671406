/* Stand-in for the ffmpeg4android library (not served by any registry): duration helpers over ffprobe. */
package com.netcompss.ffmpeg4android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public final class GeneralUtils {

    /** Media duration in ms read with ffprobe; 0 when it can't be read. */
    public static long getDuring(String path) {
        long ms = 0;
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", path).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    ms = (long) (Double.parseDouble(line.trim()) * 1000);
                } catch (NumberFormatException e) {
                    // an error line, not the duration
                }
            }
            if (process.waitFor() != 0) {
                return 0;
            }
        } catch (IOException e) {
            return 0;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        return ms;
    }

    /** A duration in ms as "HH:mm:ss" (no time zone). */
    public static String stampToDate(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
