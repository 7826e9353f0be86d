/*
 * Calls a Bluetooth object's onclose function on the UI thread, with that object as this and no
 * arguments; script errors are not caught here.
 */
package app.bridge;

import org.mozilla.javascript.Function;

class BluetoothCloseRunnable implements Runnable
{
	final Bluetooth bluetooth;
	final Object callback;

	BluetoothCloseRunnable(Bluetooth bluetooth, Object callback) {
		this.bluetooth = bluetooth;
		this.callback = callback;
	}

	@Override
	public void run() {
		((Function) callback).call(bluetooth.host.getPageListener(), bluetooth.host, bluetooth, new Object[0]);
	}
}
