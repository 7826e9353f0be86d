/*
 * Shows Vitamio buffering progress as text on VideoActivity's label.
 */
package cn.brinelin.msm.android;

import io.vov.vitamio.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoActivity videoActivity;

	BufferingUpdateListener(VideoActivity videoactivity) {
		videoActivity = videoactivity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
		// The percentage is shown with a percent sign, e.g. 45 becomes "45%".
		videoActivity.bufferProgressText.setText((new StringBuilder(String.valueOf(i))).append("%").toString());
	}
}
