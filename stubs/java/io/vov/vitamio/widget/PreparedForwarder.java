/*
 * Part of the stand-in for Vitamio's VideoView: once Android's player is prepared, forwards its
 * buffering updates and tells the listener that takes Vitamio's MediaPlayer.
 */
package io.vov.vitamio.widget;

class PreparedForwarder implements android.media.MediaPlayer.OnPreparedListener {
    final VideoView videoView;

    PreparedForwarder(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(android.media.MediaPlayer mp) {
        if (mp != null) {
            mp.setOnBufferingUpdateListener(videoView.bufferingUpdateForwarder);
        }
        if (videoView.onPreparedListener != null) {
            videoView.onPreparedListener.onPrepared(videoView.player);
        }
    }
}
