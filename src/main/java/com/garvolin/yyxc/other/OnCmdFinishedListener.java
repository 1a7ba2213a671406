/*
 * Result callback for one ffmpeg run; RunFFmpegCmdTask calls one of these on the main thread when
 * its command ends.
 */
package com.garvolin.yyxc.other;

/**
 * ffmpeg 命令执行结果回调
 */
public interface OnCmdFinishedListener {
    void onSuccessfully();

    void onFailed();
}
