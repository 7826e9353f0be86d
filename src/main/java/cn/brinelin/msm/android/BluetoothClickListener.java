/*
 * Click handler that starts Bluetooth device discovery in DeviceListActivity and then hides the
 * pressed view.
 */
package cn.brinelin.msm.android;

import android.view.View;

class BluetoothClickListener implements View.OnClickListener {

	final DeviceListActivity bluetoothActivity;

	BluetoothClickListener(DeviceListActivity bluetoothActivity) {
		this.bluetoothActivity = bluetoothActivity;
	}

	@Override
	public void onClick(View view) {
		bluetoothActivity.startDiscovery();
		// 8 is View.GONE, so the button leaves the layout.
		view.setVisibility(8);
	}
}
