// Stand-in for the Baidu Map SDK's dot description (com.baidu.mapapi.map.DotOptions). Drawn as a filled
// circle of a fixed size on screen.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * A dot at a point; its radius is in pixels.
 */
public class DotOptions extends OverlayOptions {

    private LatLng center;
    private int color = 0xFF000000;
    private int radius = 5;

    public DotOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public DotOptions color(int color) {
        this.color = color;
        return this;
    }

    public DotOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    void draw(Canvas canvas, MapView view, Paint paint, Overlay overlay) {
        if (center == null) {
            return;
        }
        PointF p = view.toScreen(center);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(p.x, p.y, radius, paint);
    }
}
