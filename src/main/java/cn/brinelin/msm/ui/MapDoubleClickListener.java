package cn.brinelin.msm.ui;

import cn.brinelin.msm.ui.action.ErrorLogger;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

class MapDoubleClickListener implements BaiduMap.OnMapDoubleClickListener {
	final LifecycleComponent owner;

	MapDoubleClickListener(LifecycleComponent owner) {
		this.owner = owner;
	}

	@Override
	public void onMapDoubleClick(LatLng point) {
		// Sends the double-tapped point as an event object with latitude and longitude to the
		// script callback; any failure is reported as a script error on the page rather than
		// thrown.
		if (owner.callback != null) {
			try {
				dg.bs_2 event = new dg.bs_2();
				event.b("latitude", event, Double.valueOf(point.latitude));
				event.b("longitude", event, Double.valueOf(point.longitude));
				owner.callback.a(owner.scope, owner.page, owner,
						new Object[] { event });
			} catch (Exception e) {
				ErrorLogger.showJsError(owner.page, e);
			}
		}
	}
}
