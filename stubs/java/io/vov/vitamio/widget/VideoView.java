/*
 * Stand-in for Vitamio's VideoView. Android's VideoView does the playing; this adds the calls the
 * app makes in Vitamio's form: listeners that take Vitamio's MediaPlayer, layout modes, a buffer
 * size, long positions and a completed flag.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

/**
 * A view that plays a video from a path or URI.
 */
public class VideoView extends android.widget.VideoView {
    /** The layout mode that stretches the video over the whole view. */
    private static final int VIDEO_LAYOUT_STRETCH = 2;

    final MediaPlayer player = new MediaPlayer();
    private int videoLayout;
    private boolean completed;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    final android.media.MediaPlayer.OnBufferingUpdateListener bufferingUpdateForwarder = new BufferingUpdateForwarder(this);

    public VideoView(Context context) {
        super(context);
        forwardPrepared();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        forwardPrepared();
    }

    private void forwardPrepared() {
        super.setOnPreparedListener(new PreparedForwarder(this));
    }

    /**
     * Binds the controller to this view at once, so it can show before the video is prepared.
     */
    @Override
    public void setMediaController(android.widget.MediaController controller) {
        super.setMediaController(controller);
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(new CompletionForwarder(player, listener));
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(new InfoForwarder(player, listener));
    }

    /**
     * Mode 2 stretches the video over the whole view; every other mode keeps the video's aspect
     * ratio inside the view. The aspect ratio argument is not used.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        this.videoLayout = layout;
        requestLayout();
    }

    /**
     * Android's player sizes its own buffer, so the size asked for is not used.
     */
    public void setBufferSize(int bufferSize) {
    }

    public void seekTo(long msec) {
        seekTo((int) msec);
    }

    /**
     * Marks playback as finished (true) or started again (false); while finished, touches do not
     * bring up the controller.
     */
    public void setCompletion(boolean completed) {
        this.completed = completed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (completed) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoLayout == VIDEO_LAYOUT_STRETCH) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
