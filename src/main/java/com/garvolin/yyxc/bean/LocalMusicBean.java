/*
 * Describes one music file on the device by name, path and duration text. A play flag, the only
 * mutable field, lets a list mark which entry is playing.
 */
package com.garvolin.yyxc.bean;

public class LocalMusicBean {
    private String name;
    private String filePath;
    private String duration;
    /**
     * False until setPlay is called.
     */
    private boolean play;

    public LocalMusicBean(String name, String filePath, String duration) {
        this.name = name;
        this.filePath = filePath;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
