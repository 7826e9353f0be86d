// Stand-in for the Baidu Map SDK's tapped point of interest (com.baidu.mapapi.map.MapPoi). The stand-in
// map has no base layer, so it shows no points of interest and never reports a tap on one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A named place shown on the base map.
 */
public class MapPoi {

    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
