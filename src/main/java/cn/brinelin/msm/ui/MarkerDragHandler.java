/*
 * Routes Baidu map marker drag events (start, move and end) to script handlers stored on the
 * matching MarkerOverlay of the host component. Each callback scans the host's overlays for the
 * MarkerOverlay whose marker is the very same object as the event's marker, and takes that
 * overlay's handler for the phase. A String handler is evaluated as script with the overlay as
 * scope. A Function handler is called with the host as this object. Script errors are shown in a
 * dialog on the host's page.
 */
package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import org.mozilla.javascript.Function;
import util.StringUtils;
import app.diagnostic.ErrorDialogs;

class MarkerDragHandler implements BaiduMap.OnMarkerDragListener {
	
	MarkerDragHandler(LifecycleComponent mapView) {
		this.host = mapView;
	}
	
	final LifecycleComponent host;

	@Override
	public void onMarkerDrag(Marker marker) {
		Object handler = null;
		MarkerOverlay ol = null;
		// The marker is matched by identity. If no overlay matches, handler stays null and nothing
		// runs, although ol may be left pointing at the last MarkerOverlay scanned.
		for (Overlay o : this.host.overlays) {
			if (o instanceof MarkerOverlay) {
				ol = (MarkerOverlay) o;
				if (marker == ol.getMarker()) {
					handler = ol.getOnDrag();
					break;
				}
			}
		}
		if (handler instanceof String) {
			String handlerName = String.valueOf(handler);
			if (StringUtils.isNotBlank(handlerName)) {
				try {
					this.host.jsContext.evaluateString(ol, handlerName, "onclick", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(this.host.page, e);
				}
			}
		} else if (handler instanceof Function) {
			Function f = (Function) handler;
			try {
				// Called with the host's jsContext, the page as scope, the host as this object and
				// no arguments.
				f.call(this.host.jsContext, this.host.page, this.host, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(this.host.page, e);
			}
		}
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		Object handler = null;
		MarkerOverlay ol = null;
		for (Overlay o : this.host.overlays) {
			if (o instanceof MarkerOverlay) {
				ol = (MarkerOverlay) o;
				if (marker == ol.getMarker()) {
					// Same lookup and dispatch as onMarkerDrag, but taking the drag-end handler.
					handler = ol.getOnDragEnd();
					break;
				}
			}
		}
		if (handler instanceof String) {
			String handlerName = String.valueOf(handler);
			if (StringUtils.isNotBlank(handlerName)) {
				try {
					this.host.jsContext.evaluateString(ol, handlerName, "onclick", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(this.host.page, e);
				}
			}
		} else if (handler instanceof Function) {
			Function f = (Function) handler;
			try {
				f.call(this.host.jsContext, this.host.page, this.host, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(this.host.page, e);
			}
		}
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		Object handler = null;
		MarkerOverlay ol = null;
		for (Overlay o : this.host.overlays) {
			if (o instanceof MarkerOverlay) {
				ol = (MarkerOverlay) o;
				if (marker == ol.getMarker()) {
					// Same lookup and dispatch again, using the drag-start handler.
					handler = ol.getOnDragStart();
					break;
				}
			}
		}
		if (handler instanceof String) {
			String handlerName = String.valueOf(handler);
			if (StringUtils.isNotBlank(handlerName)) {
				try {
					this.host.jsContext.evaluateString(ol, handlerName, "onclick", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(this.host.page, e);
				}
			}
		} else if (handler instanceof Function) {
			Function f = (Function) handler;
			try {
				f.call(this.host.jsContext, this.host.page, this.host, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(this.host.page, e);
			}
		}
	}

}
