/*
 * Calls the onopen function found by Bluetooth.handleOpen on the UI thread, with the host as scope
 * and the Bluetooth object as this, passing no arguments.
 */
package app.bridge;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Function;

final class BluetoothOpenRunnable implements Runnable
{
	final Object callback;
	final AppUi host;
	final Bluetooth bluetooth;

	BluetoothOpenRunnable(Object callback, AppUi host, Bluetooth bluetooth) {
		this.callback = callback;
		this.host = host;
		this.bluetooth = bluetooth;
	}

	@Override
	public void run() {
		((Function) callback).call(host.getPageListener(), host, bluetooth, new Object[0]);
	}
}
