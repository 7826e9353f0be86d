package app.bridge;

import cn.brinelin.msm.ui.PageController;

import script.ScriptFunction2;

/**
 * Calls onopen with the given Bluetooth instance as this.
 */
final class BluetoothOpenRunnable implements Runnable
{
	final Object callback;
	final PageController host;
	final Bluetooth2 bluetooth;

	BluetoothOpenRunnable(Object callback, PageController host, Bluetooth2 bluetooth) {
		this.callback = callback;
		this.host = host;
		this.bluetooth = bluetooth;
	}

	@Override
	public void run() {
		((ScriptFunction2) callback).call(host.getPageListener(), host, bluetooth, new Object[0]);
	}
}
