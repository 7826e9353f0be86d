/*
 * Reports a failed audio download: on the UI thread it calls the player's error handler, if one is
 * set, with the player as this and no arguments; script errors open an error dialog.
 */
package app.bridge;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.AppUi;

class AudioDownloadDoneRunnable implements Runnable
{
	final AudioDownloadTask task;

	AudioDownloadDoneRunnable(AudioDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		AppUi ctx = AppUi.getCurrent();
		if (this.task.player.onErrorCallback != null) {
			try {
				this.task.player.onErrorCallback.call(ctx.getPageListener(), ctx, this.task.player, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(ctx, e);
			}
		}
	}
}
