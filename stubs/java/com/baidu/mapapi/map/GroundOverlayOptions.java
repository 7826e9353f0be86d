// Stand-in for the Baidu Map SDK's ground image description (com.baidu.mapapi.map.GroundOverlayOptions).
// Drawn as the image centred on its point, at the image's own size.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * An image laid on the map at a point; transparency runs from 0 (opaque) to 1 (invisible).
 */
public class GroundOverlayOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor image;
    private float transparency;

    public GroundOverlayOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    @Override
    void draw(Canvas canvas, MapView view, Paint paint, Overlay overlay) {
        if (position == null || image == null || image.bitmap == null) {
            return;
        }
        PointF p = view.toScreen(position);
        paint.setAlpha(Math.round(255 * (1 - Math.max(0, Math.min(1, transparency)))));
        canvas.drawBitmap(image.bitmap, p.x - image.bitmap.getWidth() / 2f, p.y - image.bitmap.getHeight() / 2f, paint);
        paint.setAlpha(255);
    }
}
