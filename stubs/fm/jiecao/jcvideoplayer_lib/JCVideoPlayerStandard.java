/* Stand-in for the video-player library (not served by any registry): a VideoView under a tap-to-play thumbnail. */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView thumbImageView;
    private final VideoView videoView;
    private String url;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setOnClickListener(v -> play());
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the video to play on the next tap; stops what was playing. */
    public boolean setUp(String url, int screen, Object... objects) {
        release();
        this.url = url;
        return true;
    }

    private void play() {
        if (playing != null && playing != this) {
            playing.release();
        }
        thumbImageView.setVisibility(View.GONE);
        videoView.setVideoPath(url);
        videoView.start();
        playing = this;
    }

    public void resetProgressAndTime() {
        if (videoView.isPlaying()) {
            videoView.seekTo(0);
        }
    }

    @Override
    public void release() {
        videoView.stopPlayback();
        thumbImageView.setVisibility(View.VISIBLE);
        if (playing == this) {
            playing = null;
        }
    }
}
