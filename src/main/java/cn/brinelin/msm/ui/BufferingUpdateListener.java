/*
 * Shows the video's buffering progress as a percent label and counts buffering callbacks on the
 * owning view, pausing playback once 200 updates have accumulated since the last 100% report.
 */
package cn.brinelin.msm.ui;

import io.vov.vitamio.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayerView owner;

	BufferingUpdateListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// 缓冲完成时重置计数
		if (percent == 100)
			owner.bufferPercentCount = 0;
		owner.bufferProgressText.setText(percent + "%");
		// The count is reset before this increment, so a 100% update leaves it at 1, not 0.
		owner.bufferPercentCount++;
		// 缓冲回调累计200次时暂停播放
		if (owner.bufferPercentCount == 200)
			owner.videoView.pause();
	}
}
