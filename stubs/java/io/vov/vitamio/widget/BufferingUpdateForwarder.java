/*
 * Part of the stand-in for Vitamio's VideoView: hands Android's buffering updates on to the
 * listener that takes Vitamio's MediaPlayer.
 */
package io.vov.vitamio.widget;

class BufferingUpdateForwarder implements android.media.MediaPlayer.OnBufferingUpdateListener {
    final VideoView videoView;

    BufferingUpdateForwarder(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
        if (videoView.onBufferingUpdateListener != null) {
            videoView.onBufferingUpdateListener.onBufferingUpdate(videoView.player, percent);
        }
    }
}
