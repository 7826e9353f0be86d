/*
 * Forwards Baidu map taps to the owning component's script handlers, passing a plain JS object
 * with the coordinates. A missing handler makes the tap do nothing, and script errors are shown
 * through the page's JS error dialog.
 */
package cn.brinelin.msm.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.NativeObject;

class BaiduMapClickListener implements BaiduMap.OnMapClickListener {
    final LifecycleComponent owner;

    BaiduMapClickListener(LifecycleComponent mapView) {
        owner = mapView;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (owner.clickHandler != null) {
            try {
                NativeObject user = new NativeObject();
                user.put("latitude", user, (double)latLng.latitude);
                user.put("longitude", user, (double)latLng.longitude);
                // Rhino call with the page as scope and the owner as this; the object is the
                // single argument.
                owner.clickHandler.call(owner.jsContext, owner.page, owner, new Object[]{user});
            } catch (Exception e) {
                ErrorDialogs.showJsError(owner.page, e);
            }
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        if (owner.poiClickHandler != null) {
            try {
                NativeObject user = new NativeObject();
                user.put("name", user, mapPoi.getName());
                // A POI without a position still reaches the handler, with only its name set.
                if (mapPoi.getPosition() != null) {
                    user.put("latitude", user, (double)mapPoi.getPosition().latitude);
                    user.put("longitude", user, (double)mapPoi.getPosition().longitude);
                }
                owner.poiClickHandler.call(owner.jsContext, owner.page, owner, new Object[]{user});
            } catch (Exception e) {
                ErrorDialogs.showJsError(owner.page, e);
            }
        }
        // Reports true whether or not a handler ran.
        return true;
    }
}
