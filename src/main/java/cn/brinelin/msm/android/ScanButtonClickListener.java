/*
 * Scan button handler that starts Bluetooth discovery in the device list activity and then hides
 * the pressed button, so it cannot be pressed again while hidden.
 */
package cn.brinelin.msm.android;

import android.view.View;

final class ScanButtonClickListener implements View.OnClickListener {
	private final DeviceListActivity deviceListActivity;
	
	ScanButtonClickListener(DeviceListActivity deviceListActivity) {
	    this.deviceListActivity = deviceListActivity;
	}
	
    @Override
    public void onClick(View v) {
        deviceListActivity.startDiscovery();
        v.setVisibility(View.GONE);
    }


}
