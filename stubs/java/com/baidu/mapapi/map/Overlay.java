// Stand-in for the Baidu Map SDK's overlay handle (com.baidu.mapapi.map.Overlay).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shape placed on a map by BaiduMap.addOverlay; remove takes it off again.
 */
public class Overlay {

    final OverlayOptions options;
    BaiduMap map;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    /**
     * Takes the shape off its map; later calls do nothing.
     */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    void draw(Canvas canvas, MapView view, Paint paint) {
        options.draw(canvas, view, paint, this);
    }
}
