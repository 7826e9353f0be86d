package app.bridge;

import app.diagnostic.ErrorDialogs;

import org.mozilla.javascript.Function;

/**
 * Calls onerror on the UI thread with the socket as this.
 */
class SocketErrorRunnable implements Runnable
{
	final TcpSocket socket;
	final Object callback;

	SocketErrorRunnable(TcpSocket socket, Object callback) {
		this.socket = socket;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			((Function) callback).call(socket.host.getPageListener(), socket.host, socket, new Object[0]);
		} catch (Exception e) {
			ErrorDialogs.showJsError(socket.host, e);
		}
	}
}
