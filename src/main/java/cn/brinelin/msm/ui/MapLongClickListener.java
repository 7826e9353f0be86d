/*
 * On a long press on a Baidu map, calls the owner's long-click function, if one is set, with one
 * object holding the point's latitude and longitude. Script errors are shown in a dialog.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.NativeObject;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

class MapLongClickListener
	implements BaiduMap.OnMapLongClickListener {

	final LifecycleComponent owner;

	MapLongClickListener(LifecycleComponent component) {
		owner = component;
	}

	@Override
	public void onMapLongClick(LatLng latlng) {
		if (owner.longClickHandler != null) {
			try {
				NativeObject e = new NativeObject();
				e.put("latitude", e, Double.valueOf(latlng.latitude));
				e.put("longitude", e, Double.valueOf(latlng.longitude));
				owner.longClickHandler.call(owner.jsContext, owner.page, owner, new Object[] { e });
			} catch (Exception ex) {
				ErrorDialogs.showJsError(owner.page, ex);
			}
		}
	}
}
