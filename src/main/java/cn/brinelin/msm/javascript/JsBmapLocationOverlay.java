/*
 * Exposes a location overlay to Rhino scripts. The compass and myLocation options and properties
 * write booleans as text, and the getters report the base class's enabled flags. Script functions
 * start and stop location updates and toggle the compass and my-location display.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.LocationOverlay;

import org.mozilla.javascript.NativeObject;

public class JsBmapLocationOverlay extends LocationOverlay {

    @Override
    public String getClassName() {
        return "LocationOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyLocationOptions(options);
    }

    /**
     * Compass is applied before myLocation, and both setters run whether or not the keys are
     * present.
     */
    private void applyLocationOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_compass(opts.get("compass"));
            jsSet_myLocation(opts.get("myLocation"));
        }
    }

    public boolean jsGet_compass() {
        return isCompassEnabled();
    }

    public void jsSet_compass(Object compass) {
        // A script true arrives as the text "true"; parsing it is left to the base setter.
        setCompass(String.valueOf(compass));
    }

    public boolean jsGet_myLocation() {
        return isMyLocationEnabled();
    }

    public void jsSet_myLocation(Object myLocation) {
        setMyLocation(String.valueOf(myLocation));
    }

    public void jsFunction_removeUpdates() {
        // Script method removeUpdates(), the counterpart of requestLocationUpdates().
        removeUpdates();
    }

    public void jsFunction_requestLocationUpdates() {
        requestLocationUpdates();
    }

    public void jsFunction_enableMyLocation() {
        enableMyLocation();
    }

    public void jsFunction_disableMyLocation() {
        disableMyLocation();
    }

    public void jsFunction_enableCompass() {
        enableCompass();
    }

    public void jsFunction_disableCompass() {
        disableCompass();
    }

}
