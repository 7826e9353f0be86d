package cn.brinelin.msm.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

class OverlayLocationListener implements BDLocationListener {
	final LocationOverlay overlay;

	OverlayLocationListener(LocationOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		int type = location.getLocType();
		if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
			overlay.position = new LatLng(location.getLatitude(), location.getLongitude());
			overlay.accuracy = location.getRadius();
			overlay.refresh();
		}
	}
}
