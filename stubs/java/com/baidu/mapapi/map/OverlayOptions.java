// Stand-in for the Baidu Map SDK's overlay description (com.baidu.mapapi.map.OverlayOptions). Each kind
// of shape draws itself as a plain figure on the stand-in MapView.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Describes a shape to put on the map; higher z-indexes are drawn above lower ones.
 */
public abstract class OverlayOptions {

    int zIndex;

    public OverlayOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    Overlay newOverlay() {
        return new Overlay(this);
    }

    abstract void draw(Canvas canvas, MapView view, Paint paint, Overlay overlay);
}
