/*
 * Calls the socket's onopen function on the UI thread with the socket as this; a script exception
 * is shown in a dialog and also triggers onerror.
 */
package app.bridge;

import app.diagnostic.ErrorDialogs;

import org.mozilla.javascript.Function;

class SocketOpenRunnable implements Runnable
{
	final SocketOpenThread owner;
	final Object callback;

	SocketOpenRunnable(SocketOpenThread owner, Object callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			((Function) callback).call(owner.socket.host.getPageListener(), owner.socket.host, owner.socket, new Object[0]);
		} catch (Exception e) {
			ErrorDialogs.showJsError(owner.socket.host, e);
			owner.socket.notifyError();
		}
	}
}
