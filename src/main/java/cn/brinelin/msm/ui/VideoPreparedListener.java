/*
 * Once the media is prepared, hides the controller if one exists and applies layout mode 5 with
 * ratio 0 to the video, without changing the videoLayoutMode field that double taps cycle.
 */
package cn.brinelin.msm.ui;

import io.vov.vitamio.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerView owner;

	VideoPreparedListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		if (owner.mediaController != null) {
			owner.mediaController.hide();
		}
		owner.videoView.setVideoLayout(5, 0);
	}
}
