/*
 * Hides VideoActivity's title bar whenever the Vitamio media controller hides, keeping the two in
 * step; 8 is View.GONE.
 */
package cn.brinelin.msm.android;

import io.vov.vitamio.widget.MediaController;

class HideControllerListener implements MediaController.OnHiddenListener {
	final VideoActivity videoActivity;

	HideControllerListener(VideoActivity videoactivity) {
		videoActivity = videoactivity;
	}

	@Override
	public void onHidden() {
		videoActivity.titleLayout.setVisibility(8);
	}
}
