/* Stand-in for the ffmpeg4android library (not served by any registry): runs an ffmpeg command line. */
package com.netcompss.ffmpeg4android;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FFmpegRunner {
    private static final String TAG = "FFmpegRunner";

    /** Runs the command as given (first element "ffmpeg"); true only when it exits with 0. */
    public static boolean run(String[] command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d(TAG, line);
            }
            return process.waitFor() == 0;
        } catch (IOException e) {
            Log.e(TAG, "cannot run " + command[0], e);
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
