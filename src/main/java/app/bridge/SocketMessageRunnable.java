/*
 * Calls the socket's onmessage function with one argument whose data property is the received
 * line, using the socket as this; script errors are shown in a dialog but do not trigger onerror.
 */
package app.bridge;

import app.diagnostic.ErrorDialogs;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Function;

class SocketMessageRunnable implements Runnable
{
	final SocketConnectRunnable reader;
	final Object callback;
	final NativeObject payload;

	SocketMessageRunnable(SocketConnectRunnable reader, Object callback, NativeObject payload) {
		this.reader = reader;
		this.callback = callback;
		this.payload = payload;
	}

	@Override
	public void run() {
		try {
			((Function) callback).call(reader.host.getPageListener(), reader.host, reader.owner, new Object[]{payload});
		} catch (Exception e) {
			ErrorDialogs.showJsError(reader.host, e);
		}
	}
}
