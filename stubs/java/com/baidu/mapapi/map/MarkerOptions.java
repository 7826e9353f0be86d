// Stand-in for the Baidu Map SDK's marker description (com.baidu.mapapi.map.MarkerOptions). Drawn as its
// icon standing on the point, or as a plain pin when it has none, with the title beside it.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker at a point, with an optional icon and title; a draggable marker follows a long press.
 */
public class MarkerOptions extends OverlayOptions {

    private static final float PIN_RADIUS = 12;

    LatLng position;
    BitmapDescriptor icon;
    String title;
    boolean draggable;
    float rotate;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(this);
    }

    @Override
    void draw(Canvas canvas, MapView view, Paint paint, Overlay overlay) {
        LatLng at = ((Marker) overlay).getPosition();
        if (at == null) {
            return;
        }
        PointF p = view.toScreen(at);
        canvas.save();
        canvas.rotate(-rotate, p.x, p.y);
        Bitmap bitmap = icon != null ? icon.bitmap : null;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(p.x, p.y - PIN_RADIUS * 2, PIN_RADIUS, paint);
            paint.setStrokeWidth(3);
            canvas.drawLine(p.x, p.y - PIN_RADIUS, p.x, p.y, paint);
        }
        canvas.restore();
        if (title != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF000000);
            paint.setTextSize(24);
            canvas.drawText(title, p.x + PIN_RADIUS * 1.5f, p.y - PIN_RADIUS, paint);
        }
    }

    /**
     * Whether a touch at (x, y) falls on the marker's icon or pin.
     */
    boolean contains(MapView view, LatLng at, float x, float y) {
        if (at == null) {
            return false;
        }
        PointF p = view.toScreen(at);
        Bitmap bitmap = icon != null ? icon.bitmap : null;
        float halfWidth = bitmap != null ? bitmap.getWidth() / 2f : PIN_RADIUS * 1.5f;
        float height = bitmap != null ? bitmap.getHeight() : PIN_RADIUS * 3;
        return x >= p.x - halfWidth && x <= p.x + halfWidth && y >= p.y - height && y <= p.y + PIN_RADIUS;
    }
}
