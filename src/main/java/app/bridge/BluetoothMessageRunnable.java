/*
 * Calls onmessage with one argument whose data property holds the received text, using the host's
 * currently registered Bluetooth object as this; a script exception is not caught here.
 */
package app.bridge;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Function;

class BluetoothMessageRunnable implements Runnable
{
	final BluetoothHandler handler;
	final Object callback;
	final NativeObject payload;

	BluetoothMessageRunnable(BluetoothHandler handler, Object callback, NativeObject payload) {
		this.handler = handler;
		this.callback = callback;
		this.payload = payload;
	}

	@Override
	public void run() {
		((Function) callback).call(handler.bluetooth.host.getPageListener(), handler.bluetooth.host, handler.bluetooth.host.getScrollState(), new Object[]{payload});
	}
}
