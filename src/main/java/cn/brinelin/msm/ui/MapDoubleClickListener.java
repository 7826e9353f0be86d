/*
 * Forwards map double-clicks to the script callback stored on the owning component, passing a
 * JavaScript object with latitude and longitude as Doubles. With no callback the event is ignored,
 * and any exception from the call is shown as a script error dialog on the page.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import org.mozilla.javascript.NativeObject;

class MapDoubleClickListener implements BaiduMap.OnMapDoubleClickListener {
	final LifecycleComponent owner;

	MapDoubleClickListener(LifecycleComponent owner) {
		this.owner = owner;
	}

	@Override
	public void onMapDoubleClick(LatLng point) {
		if (owner.callback != null) {
			try {
				NativeObject event = new NativeObject();
				event.put("latitude", event, Double.valueOf(point.latitude));
				event.put("longitude", event, Double.valueOf(point.longitude));
				owner.callback.call(owner.jsContext, owner.page, owner,
						new Object[] { event });
			} catch (Exception e) {
				ErrorDialogs.showJsError(owner.page, e);
			}
		}
	}
}
