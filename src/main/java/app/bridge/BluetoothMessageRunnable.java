package app.bridge;

import script.JsObject;
import script.ScriptFunction2;

/**
 * Calls onmessage on the UI thread with an object carrying data.
 */
class BluetoothMessageRunnable implements Runnable
{
	final BluetoothHandler handler;
	final Object callback;
	final JsObject payload;

	BluetoothMessageRunnable(BluetoothHandler handler, Object callback, JsObject payload) {
		this.handler = handler;
		this.callback = callback;
		this.payload = payload;
	}

	@Override
	public void run() {
		((ScriptFunction2) callback).call(handler.bluetooth.host.getPageListener(), handler.bluetooth.host, handler.bluetooth.host.getScrollState(), new Object[]{payload});
	}
}
