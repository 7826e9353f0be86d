/*
 * Calls the onerror function found by Bluetooth.handleError, with the host as scope and the
 * Bluetooth object as this; the caller has already checked that the callback is a Function.
 */
package app.bridge;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Function;

final class BluetoothErrorRunnable implements Runnable
{
	final Object callback;
	final AppUi host;
	final Bluetooth bluetooth;

	BluetoothErrorRunnable(Object callback, AppUi host, Bluetooth bluetooth) {
		this.callback = callback;
		this.host = host;
		this.bluetooth = bluetooth;
	}

	@Override
	public void run() {
		((Function) this.callback).call(this.host.getPageListener(), this.host, this.bluetooth, new Object[0]);
	}
}
