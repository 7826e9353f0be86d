/*
 * Stand-in for Vitamio's MediaPlayer, as far as the app uses it: the listener interfaces and the
 * buffering info codes. The playing itself is done by Android's MediaPlayer inside the stand-in
 * VideoView, which passes an instance of this class to the listeners.
 */
package io.vov.vitamio;

/**
 * The player as its listeners see it.
 */
public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
