/*
 * Receives Bluetooth discovery broadcasts for DeviceListActivity. Each found device that is not
 * already bonded is appended to the new-devices list as its name and address on two lines. When
 * discovery finishes, the progress spinner is hidden and the title is reset.
 */
package cn.brinelin.msm.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fingersoft.imag.czyyhbs.R;

class DeviceDiscoveryReceiver extends BroadcastReceiver {

	final DeviceListActivity bluetoothActivity;

	DeviceDiscoveryReceiver(DeviceListActivity bluetoothActivity) {
		super();
		this.bluetoothActivity = bluetoothActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 搜索到蓝牙设备
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = (BluetoothDevice) intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// 已经配对过的则不加入
			if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
				// An entry looks like "Phone\n00:11:22:33:44:55". A null name is concatenated as
				// the text "null".
				bluetoothActivity.newDevicesAdapter.add(device.getName() + "\n"
						+ device.getAddress());
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
				.equals(action)) {
			// 改变Activity标题
			bluetoothActivity
					.setProgressBarIndeterminateVisibility(false);
			bluetoothActivity.setTitle(R.string.select_device);
			// An empty list gets one placeholder entry, so the list is not left blank.
			if (bluetoothActivity.newDevicesAdapter.getCount() == 0) {
				String noDevices = bluetoothActivity.getResources()
						.getText(R.string.none_found).toString();
				bluetoothActivity.newDevicesAdapter.add(noDevices);
			}
		}
	}
}
