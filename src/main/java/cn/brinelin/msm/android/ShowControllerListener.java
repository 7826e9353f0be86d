/*
 * Shows VideoActivity's title bar whenever the Vitamio media controller appears; 0 is
 * View.VISIBLE.
 */
package cn.brinelin.msm.android;

import io.vov.vitamio.widget.MediaController;

class ShowControllerListener implements MediaController.OnShownListener {
	final VideoActivity videoActivity;

	ShowControllerListener(VideoActivity videoactivity) {
		videoActivity = videoactivity;
	}

	@Override
	public void onShown() {
		videoActivity.titleLayout.setVisibility(0);
	}
}
