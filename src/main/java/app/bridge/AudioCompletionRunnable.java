/*
 * Calls the player's end handler with the page listener as context, the current AppUi as scope,
 * the player as this and no arguments; script errors go to an error dialog.
 */
package app.bridge;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.AppUi;

class AudioCompletionRunnable implements Runnable
{
	final AudioCompletionListener listener;

	AudioCompletionRunnable(AudioCompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		AppUi ctx = AppUi.getCurrent();
		try {
			this.listener.player.onEndedCallback.call(ctx.getPageListener(), ctx, this.listener.player, new Object[0]);
		} catch (Exception e) {
			ErrorDialogs.showJsError(ctx, e);
		}
	}
}
