// Stand-in for the Baidu Map SDK's spatial relation helper (com.baidu.mapapi.utils.SpatialRelationUtil):
// plain geometry, computed locally.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Point-in-circle, point-in-polygon and nearest-point-on-line tests.
 */
public class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    /**
     * True when the point lies within radius metres of the centre.
     */
    public static boolean isCircleContainsPoint(LatLng center, int radius, LatLng point) {
        return DistanceUtil.getDistance(center, point) <= radius;
    }

    /**
     * Ray casting in the latitude/longitude plane; a polygon needs at least three vertices.
     */
    public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
        int n = polygon.size();
        if (n < 3) {
            return false;
        }
        boolean inside = false;
        double x = point.longitude;
        double y = point.latitude;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double xi = polygon.get(i).longitude;
            double yi = polygon.get(i).latitude;
            double xj = polygon.get(j).longitude;
            double yj = polygon.get(j).latitude;
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * The point of the polyline closest to the given point; each segment is projected in a local
     * plane around the point (longitudes scaled by the cosine of its latitude). Returns null for an
     * empty line.
     */
    public static LatLng getNearestPointFromLine(List<LatLng> line, LatLng point) {
        if (line.isEmpty()) {
            return null;
        }
        double scale = Math.cos(Math.toRadians(point.latitude));
        LatLng nearest = line.get(0);
        double best = DistanceUtil.getDistance(nearest, point);
        for (int i = 1; i < line.size(); i++) {
            LatLng a = line.get(i - 1);
            LatLng b = line.get(i);
            double ax = a.longitude * scale;
            double ay = a.latitude;
            double dx = b.longitude * scale - ax;
            double dy = b.latitude - ay;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : ((point.longitude * scale - ax) * dx + (point.latitude - ay) * dy) / len;
            t = Math.max(0, Math.min(1, t));
            LatLng candidate = new LatLng(a.latitude + t * (b.latitude - a.latitude),
                    a.longitude + t * (b.longitude - a.longitude));
            double d = DistanceUtil.getDistance(candidate, point);
            if (d < best) {
                best = d;
                nearest = candidate;
            }
        }
        return nearest;
    }
}
