// Stand-in for the Baidu Map SDK's gesture and control switches (com.baidu.mapapi.map.UiSettings).
package com.baidu.mapapi.map;

/**
 * Which gestures the map view answers and whether it shows its compass. The stand-in view has only
 * one-finger gestures, so the rotate and overlook switches have nothing to turn off.
 */
public class UiSettings {

    private final MapView view;
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;
    private boolean compass = true;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    /**
     * The stand-in view has no two-finger rotate gesture; the switch is accepted.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    /**
     * The stand-in view has no two-finger overlook gesture; the switch is accepted.
     */
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
        view.invalidate();
    }

    public boolean isCompassEnabled() {
        return compass;
    }
}
