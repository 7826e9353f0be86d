// Stand-in for the Baidu Map SDK's arc description (com.baidu.mapapi.map.ArcOptions). Drawn as a curve
// from the start point through the middle point to the end point.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * An arc through three points.
 */
public class ArcOptions extends OverlayOptions {

    private LatLng start;
    private LatLng middle;
    private LatLng end;
    private int color = 0xFF000000;
    private int width = 5;

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    public ArcOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArcOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    void draw(Canvas canvas, MapView view, Paint paint, Overlay overlay) {
        if (start == null || middle == null || end == null) {
            return;
        }
        PointF a = view.toScreen(start);
        PointF m = view.toScreen(middle);
        PointF b = view.toScreen(end);
        // the control point that makes the quadratic curve pass through the middle point
        float cx = 2 * m.x - (a.x + b.x) / 2;
        float cy = 2 * m.y - (a.y + b.y) / 2;
        Path path = new Path();
        path.moveTo(a.x, a.y);
        path.quadTo(cx, cy, b.x, b.y);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
