package app.bridge;

import org.mozilla.javascript.Function;

/**
 * Calls onclose with the Bluetooth object as this.
 */
class BluetoothCloseRunnable implements Runnable
{
	final Bluetooth2 bluetooth;
	final Object callback;

	BluetoothCloseRunnable(Bluetooth2 bluetooth, Object callback) {
		this.bluetooth = bluetooth;
		this.callback = callback;
	}

	@Override
	public void run() {
		((Function) callback).call(bluetooth.host.getPageListener(), bluetooth.host, bluetooth, new Object[0]);
	}
}
