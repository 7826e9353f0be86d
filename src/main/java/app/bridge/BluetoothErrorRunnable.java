package app.bridge;

import cn.brinelin.msm.ui.PageController;

import script.ScriptFunction2;

/**
 * Calls onerror with the given Bluetooth instance as this.
 */
final class BluetoothErrorRunnable implements Runnable
{
	final Object callback;
	final PageController host;
	final Bluetooth2 bluetooth;

	BluetoothErrorRunnable(Object callback, PageController host, Bluetooth2 bluetooth) {
		this.callback = callback;
		this.host = host;
		this.bluetooth = bluetooth;
	}

	@Override
	public void run() {
		((ScriptFunction2) this.callback).call(this.host.getPageListener(), this.host, this.bluetooth, new Object[0]);
	}
}
