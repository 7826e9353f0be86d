/*
 * Turns a tap on a device row into the list activity's result. It stops discovery, cuts the
 * address out of the row text, returns it under EXTRA_DEVICE_ADDRESS with RESULT_OK, and finishes
 * the activity.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	private final DeviceListActivity deviceListActivity;
	DeviceItemClickListener(DeviceListActivity parent) {
		this.deviceListActivity = parent;
	}
	
    @Override
    public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
        deviceListActivity.bluetoothAdapter.cancelDiscovery();

        // the MAC address is the last 17 characters of the item text
        String info = ((TextView) v).getText().toString();
        // For example "Phone\n00:11:22:33:44:55" has length 23, so substring(6) yields the
        // 17-character address.
        String address = info.substring(info.length() - 17);

        Intent intent = new Intent();
        intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);

        deviceListActivity.setResult(Activity.RESULT_OK, intent);
        deviceListActivity.finish();
    }


}
