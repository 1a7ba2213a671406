package com.garvolin.yyxc.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * ffmpeg command lines, each an argument array starting with "ffmpeg".
 */
public class FFmpegCommand {

    /** Size of every slideshow frame. */
    private static final String SIZE = "640:480";

    /**
     * Cuts an audio file: from start, duration long (both "HH:mm:ss").
     */
    public static String[] getMusicCutCmd(String start, String duration, String in, String out) {
        return new String[]{"ffmpeg", "-y", "-i", in, "-ss", start, "-t", duration, "-vn", out};
    }

    /**
     * Puts music under a video as its sound. The music is padded with silence and cut at the
     * video's end, so the output lasts as the video.
     */
    public static String[] getVideoAddMusicCmd(String video, String music, String out) {
        return new String[]{"ffmpeg", "-y", "-i", video, "-i", music,
                "-map", "0:v:0", "-map", "1:a:0", "-c:v", "copy", "-c:a", "aac",
                "-af", "apad", "-shortest", out};
    }

    /**
     * Slideshow: each image shown 1 s, fitted into 640x480 (black borders), H.264 at 25 fps.
     */
    public static String[] getImagesToVideoCmd(List<String> images, String out) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            cmd.add("-loop");
            cmd.add("1");
            cmd.add("-t");
            cmd.add("1");
            cmd.add("-i");
            cmd.add(images.get(i));
            filter.append("[").append(i).append(":v]scale=").append(SIZE)
                    .append(":force_original_aspect_ratio=decrease,pad=").append(SIZE)
                    .append(":(ow-iw)/2:(oh-ih)/2,setsar=1,format=yuv420p[v").append(i).append("];");
            concat.append("[v").append(i).append("]");
        }
        filter.append(concat).append("concat=n=").append(images.size()).append(":v=1:a=0[v]");
        cmd.add("-filter_complex");
        cmd.add(filter.toString());
        cmd.add("-map");
        cmd.add("[v]");
        cmd.add("-c:v");
        cmd.add("libx264");
        cmd.add("-pix_fmt");
        cmd.add("yuv420p");
        cmd.add("-r");
        cmd.add("25");
        cmd.add(out);
        return cmd.toArray(new String[0]);
    }
}
