/*
 * Handles a tap on a device list entry by returning that entry's address as the result of
 * DeviceListActivity and closing it.
 */
package cn.brinelin.msm.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DeviceSelectListener implements AdapterView.OnItemClickListener {

	final DeviceListActivity bluetoothActivity;
	
	DeviceSelectListener(DeviceListActivity bluetoothActivity) {
		this.bluetoothActivity = bluetoothActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView tv = (TextView) view;
		String text = tv.getText().toString();
		// the device address is the last 17 characters of the entry
		int start = text.length() - 17;
		// For "Phone\n00:11:22:33:44:55" the cut keeps "00:11:22:33:44:55", which is six hex pairs
		// plus five colons.
		String address = text.substring(start);
		Bundle b = new Bundle();
		b.putString("address", address);
		Intent result = new Intent();
		result.putExtras(b);
		// The address travels under the "address" key with result code 2.
		bluetoothActivity.setResult(2, result);
		bluetoothActivity.finish();
	}
}
