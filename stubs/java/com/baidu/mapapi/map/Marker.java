// Stand-in for the Baidu Map SDK's marker handle (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker on the map; dragging it moves its position.
 */
public class Marker extends Overlay {

    private LatLng position;

    Marker(MarkerOptions options) {
        super(options);
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    void setPosition(LatLng position) {
        this.position = position;
    }

    boolean isDraggable() {
        return ((MarkerOptions) options).draggable;
    }

    boolean contains(MapView view, float x, float y) {
        return ((MarkerOptions) options).contains(view, position, x, y);
    }
}
