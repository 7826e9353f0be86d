/*
 * Fills the device list screen's list of newly found Bluetooth devices from discovery broadcasts.
 * When discovery ends it restores the screen's title and progress indicator. It writes straight
 * into the activity's newDevicesAdapter, so it must be registered while that activity is alive.
 */
package cn.brinelin.msm.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fingersoft.imag.czyyhbs.R;

final class BluetoothDiscoveryReceiver extends BroadcastReceiver {
	final DeviceListActivity deviceListActivity;
	
	BluetoothDiscoveryReceiver(DeviceListActivity deviceListActivity) {
	    this.deviceListActivity = deviceListActivity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Each found device arrives as its own broadcast, and bonded devices are skipped, so only
        // unpaired devices are added to this list.
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                // Each entry is the name, a newline, then the address; DeviceItemClickListener
                // reads the address back as the text's last 17 characters, so this format must
                // stay.
                deviceListActivity.newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }

        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            deviceListActivity.setProgressBarIndeterminateVisibility(false);
            deviceListActivity.setTitle(R.string.select_device);
            // A placeholder entry is added only when no device was found.
            if (deviceListActivity.newDevicesAdapter.getCount() == 0) {
                String noDevices = deviceListActivity.getResources().getText(R.string.none_found).toString();
                deviceListActivity.newDevicesAdapter.add(noDevices);
            }
        }
    }

}
