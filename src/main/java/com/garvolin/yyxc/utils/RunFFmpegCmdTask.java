/*
 * Wraps one ffmpeg argument array in an AsyncTask: doInBackground runs it through FFmpegRunner on
 * a worker thread, and onPostExecute reports success or failure to the listener on the main
 * thread. Set the listener before execute, or the result is dropped. An AsyncTask can execute only
 * once, so each command needs a new task.
 */
package com.garvolin.yyxc.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.garvolin.yyxc.other.OnCmdFinishedListener;
import com.netcompss.ffmpeg4android.FFmpegRunner;

/**
 * Runs one ffmpeg command off the main thread and reports the outcome on the main thread.
 */
public class RunFFmpegCmdTask extends AsyncTask<Void, Void, Boolean> {

    private final String[] cmd;
    private OnCmdFinishedListener listener;

    /**
     * The context argument is not stored.
     */
    public RunFFmpegCmdTask(Context context, String[] cmd) {
        this.cmd = cmd;
    }

    public void setOnListener(OnCmdFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return FFmpegRunner.run(cmd);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // With no listener the result is discarded without notice.
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onSuccessfully();
        } else {
            listener.onFailed();
        }
    }
}
