/*
 * When the media controller appears in full screen, the title bar is shown with it; outside full
 * screen its visibility is left alone.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import io.vov.vitamio.widget.MediaController;

class ShownListener implements MediaController.OnShownListener {
	final VideoPlayerView owner;

	ShownListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onShown() {
		if (owner.fullScreen) {
			owner.titleLayout.setVisibility(View.VISIBLE);
		}
	}
}
