/*
 * Hides the volume/brightness overlay of VideoPlayerView for any message it receives; the view
 * posts one 500 ms after a gesture ends.
 */
package cn.brinelin.msm.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideOverlayHandler extends Handler {
	final VideoPlayerView owner;

	HideOverlayHandler(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.gestureDetector != null) {
			owner.volumeBrightnessView.setVisibility(View.GONE);
		}
	}
}
