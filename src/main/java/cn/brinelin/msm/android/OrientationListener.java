/*
 * Switches VideoActivity between full screen and normal view for the Vitamio controller. It
 * requests a screen orientation first and then sets the controller's page type to match.
 */
package cn.brinelin.msm.android;

import io.vov.vitamio.widget.MediaController;

class OrientationListener implements MediaController.MediaControlImpl {
	final VideoActivity videoActivity;

	OrientationListener(VideoActivity videoactivity) {
		videoActivity = videoactivity;
	}

	/**
	 * 0 is landscape: the player expands. In exitFullScreen, 1 is portrait: it shrinks.
	 */
	@Override
	public void enterFullScreen() {
		videoActivity.setRequestedOrientation(0);
		videoActivity.mediaController.setPageType(MediaController.PageType.EXPAND);
	}

	@Override
	public void exitFullScreen() {
		videoActivity.setRequestedOrientation(1);
		videoActivity.mediaController.setPageType(MediaController.PageType.SHRINK);
	}
}
