/* Stand-in for the video-player library (not served by any registry): base view, tracks the one playing. */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {
    static JCVideoPlayer playing;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void release();

    /** Stops the player that is playing, if any. */
    public static void releaseAllVideos() {
        if (playing != null) {
            playing.release();
        }
    }
}
