package cn.brinelin.msm.android;

import io.vov.vitamio.widget.MediaController;

class OrientationListener implements MediaController.a_2 {
	final VideoActivity videoActivity;

	OrientationListener(VideoActivity videoactivity) {
		videoActivity = videoactivity;
	}

	/**
	 * 0 is landscape: the player expands. In b, 1 is portrait: it shrinks.
	 */
	@Override
	public void a() {
		videoActivity.setRequestedOrientation(0);
		videoActivity.mediaController.setPageType(MediaController.e_2.EXPAND);
	}

	@Override
	public void b() {
		videoActivity.setRequestedOrientation(1);
		videoActivity.mediaController.setPageType(MediaController.e_2.SHRINK);
	}
}
