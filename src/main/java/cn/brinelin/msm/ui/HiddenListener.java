/*
 * When the media controller hides, the title bar hides with it, but only while the player is full
 * screen.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import io.vov.vitamio.widget.MediaController;

class HiddenListener implements MediaController.OnHiddenListener {
	final VideoPlayerView owner;

	HiddenListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onHidden() {
		if (owner.fullScreen) {
			owner.titleLayout.setVisibility(View.GONE);
		}
	}
}
