// Stand-in for the Baidu Map SDK's map view (com.baidu.mapapi.map.MapView). The real view renders Baidu's
// map tiles; this one is a plain View that draws no base map, only its overlays as plain shapes (Web
// Mercator projection) and a caption with the centre, zoom level and layers, and it turns taps, double
// taps, long presses and drags into the BaiduMap's listener calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * A view showing one map.
 */
public class MapView extends View {

    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private Marker dragging;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
        gestures = new GestureDetector(context, new Gestures());
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The stand-in draws only when asked, so there is nothing to restart.
     */
    public void onResume() {
    }

    /**
     * The stand-in draws only when asked, so there is nothing to stop.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3B5B3F : 0xFFF2EFE9);
        for (Overlay overlay : map.getOverlaysInOrder()) {
            paint.reset();
            paint.setAntiAlias(true);
            overlay.draw(canvas, this, paint);
        }
        MapStatus status = map.getMapStatus();
        StringBuilder caption = new StringBuilder(String.format(Locale.US, "%.6f,%.6f  zoom %.1f",
                status.target.latitude, status.target.longitude, status.zoom));
        if (map.isTrafficEnabled()) {
            caption.append("  traffic");
        }
        if (map.isBaiduHeatMapEnabled()) {
            caption.append("  heatmap");
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFFFFFFFF : 0xFF333333);
        paint.setTextSize(24);
        canvas.drawText(caption.toString(), 12, 30, paint);
        if (map.getUiSettings().isCompassEnabled()) {
            float cx = getWidth() - 40;
            float cy = 40;
            canvas.save();
            canvas.rotate(-status.rotate, cx, cy);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            canvas.drawCircle(cx, cy, 24, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText("N", cx - 7, cy - 4, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        if (dragging != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                dragging.setPosition(fromScreen(event.getX(), event.getY()));
                invalidate();
                map.performDrag(dragging);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Marker marker = dragging;
                dragging = null;
                map.performDragEnd(marker);
            }
        }
        return true;
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * Screen position of a point, in pixels from the view's top left corner.
     */
    PointF toScreen(LatLng point) {
        double size = worldSize();
        LatLng center = map.getMapStatus().target;
        float x = (float) ((mercatorX(point.longitude) - mercatorX(center.longitude)) * size + getWidth() / 2.0);
        float y = (float) ((mercatorY(point.latitude) - mercatorY(center.latitude)) * size + getHeight() / 2.0);
        return new PointF(x, y);
    }

    /**
     * The point shown at a screen position.
     */
    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        LatLng center = map.getMapStatus().target;
        double mx = mercatorX(center.longitude) + (x - getWidth() / 2.0) / size;
        double my = mercatorY(center.latitude) + (y - getHeight() / 2.0) / size;
        double longitude = mx * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, longitude);
    }

    /**
     * How many pixels a distance in metres takes at a latitude and the current zoom level.
     */
    float metersToPixels(double meters, double latitude) {
        double metersPerPixel = Math.cos(Math.toRadians(latitude)) * EARTH_CIRCUMFERENCE / worldSize();
        return (float) (meters / metersPerPixel);
    }

    /**
     * A path through the points' screen positions, closed for an area; null for fewer than two points.
     */
    Path toPath(List<LatLng> points, boolean close) {
        if (points == null || points.size() < 2) {
            return null;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    /**
     * Turns the detected gestures into map and marker events.
     */
    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Marker marker = map.markerAt(e.getX(), e.getY());
            if (marker == null || !map.performMarkerClick(marker)) {
                map.performClick(fromScreen(e.getX(), e.getY()));
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            map.performDoubleClick(fromScreen(e.getX(), e.getY()));
            if (map.getUiSettings().isZoomGesturesEnabled()) {
                MapStatus status = map.getMapStatus();
                map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder(status).zoom(status.zoom + 1).build()));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Marker marker = map.markerAt(e.getX(), e.getY());
            if (marker != null && marker.isDraggable()) {
                dragging = marker;
                map.performDragStart(marker);
            } else {
                map.performLongClick(fromScreen(e.getX(), e.getY()));
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (dragging == null && map.getUiSettings().isScrollGesturesEnabled()) {
                LatLng center = fromScreen(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY);
                map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder(map.getMapStatus()).target(center).build()));
            }
            return true;
        }
    }
}
