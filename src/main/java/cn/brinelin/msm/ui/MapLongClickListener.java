package cn.brinelin.msm.ui;

import diagnostic.ErrorLogger;
import cn.brinelin.msm.ui.ScriptObject;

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
		// With no handler set, a long press is ignored.
		if (owner.longClickHandler != null) {
			try {
				// Script receives an object with latitude and longitude in degrees.
				ScriptObject e = new ScriptObject();
				e.set("latitude", e, Double.valueOf(latlng.latitude));
				e.set("longitude", e, Double.valueOf(latlng.longitude));
				owner.longClickHandler.call(owner.scriptEngine, owner.scope, owner, new Object[] { e });
			} catch (Exception ex) {
				ErrorLogger.showJsError(owner.scope, ex);
			}
		}
	}
}
