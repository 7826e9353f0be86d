package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;

/**
 * Hands a marker tap to the overlay on the host map that owns the marker, which runs its script
 * handler.
 */
class MarkerClickHandler implements BaiduMap.OnMarkerClickListener {

	final LifecycleComponent host;

	MarkerClickHandler(LifecycleComponent mapView) {
		this.host = mapView;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		for (Overlay o : new ArrayList<Overlay>(host.overlays)) {
			if (o.onMarkerClick(marker)) {
				return true;
			}
		}
		return false;
	}
}
