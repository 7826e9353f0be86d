package cn.brinelin.msm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGestureDetector;
import org.robolectric.util.ReflectionHelpers;

import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;

/** The map widget: overlays from the page, map scripting and the geometry calls. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    static final String PAGE = "<imag><page><contents><content>"
            + "<bmap id=\"map\" center=\"39.9,116.4\" zoom=\"12\">"
            + "<overlay type=\"marker\" id=\"m\" point=\"39.9,116.4\" title=\"here\" onclick=\"tapped = title\"/>"
            + "<overlay type=\"circle\" id=\"c\" point=\"39.9,116.4\" radius=\"500\"/>"
            + "<overlay type=\"polyline\" id=\"p\" point=\"39.9,116.4;39.8,116.3\"/>"
            + "<overlay type=\"polygon\" id=\"g\" point=\"39.9,116.4;39.8,116.3;39.8,116.5\"/>"
            + "<overlay type=\"text\" id=\"t\" point=\"39.95,116.45\" text=\"hi\"/>"
            + "</bmap></content></contents></page></imag>";

    /** The shapes the stand-in map view draws. */
    static int shapes(PageView view) {
        LifecycleComponent map = (LifecycleComponent) view.getPageContext().getWidget("map");
        List<?> shapes = ReflectionHelpers.callInstanceMethod(map.getMap(), "getOverlaysInOrder");
        return shapes.size();
    }

    static double num(PageView view, String script) {
        return ((Number) Pages.eval(view, script)).doubleValue();
    }

    @Test
    public void pageMapShowsItsOverlays() {
        PageView view = Pages.open(PAGE);
        assertEquals(5, shapes(view));
        assertEquals(12, num(view, "$('map').zoom"), 0);
        assertEquals(116.4, num(view, "$('map').center[1]"), 1e-9);
        assertEquals(39.9, num(view, "$('m').point[0]"), 1e-9);
        assertEquals("here", Pages.eval(view, "$('m').title"));
        // each switch reads back its own state
        assertEquals("true,false,true,false", Pages.eval(view, "var l = $C('overlay-location', {myLocation: true,"
                + " compass: false}); $('m').flat = true; [$('m').flat, $('m').draggable, l.myLocation, l.compass].join()"));
    }

    @Test
    public void mapResultsAreScriptArrays() {
        PageView view = Pages.open(PAGE);
        assertEquals("39.9,116.4|39.9,116.4|0,1", Pages.eval(view, "var m = $('map'); [m.center.join(),"
                + " m.convert([39.9, 116.4]).join(), m.getNearestPointFromLine([[0, 0], [0, 2]], [1, 1]).join()].join('|')"));
    }

    @Test
    public void scriptAddsAndRemovesOverlays() {
        PageView view = Pages.open(PAGE);
        Pages.eval(view, "var o = $C('overlay-normal', {point: '39.91,116.41', label: 'x'}); $('map').addOverlay(o)");
        assertEquals(6, shapes(view));
        assertEquals(true, Pages.eval(view, "$('map').contains(o)"));
        Pages.eval(view, "$('map').removeOverlay(o)");
        assertEquals(5, shapes(view));
        assertEquals(false, Pages.eval(view, "$('map').contains(o)"));
        Pages.eval(view, "$('m').remove(); $('map').add(o)");
        assertEquals(5, shapes(view));
        Pages.eval(view, "$('map').clear()");
        assertEquals(0, shapes(view));
    }

    /** A tap on the map view, dy pixels below its centre. */
    static void tap(PageView view, float dy) {
        View map = ((LifecycleComponent) view.getPageContext().getWidget("map")).getContent();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f + dy, 0);
        map.dispatchTouchEvent(down);
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, down.getX(), down.getY(), 0));
        // Robolectric's GestureDetector keeps the double-tap listener to itself: confirm the tap as the detector does
        shadowOf(ShadowGestureDetector.getLastActiveDetector()).getOnDoubleTapListener().onSingleTapConfirmed(down);
    }

    @Test
    public void tapsReachPageHandlers() {
        PageView view = Pages.open(PAGE);
        Pages.eval(view, "var hit = null; $('map').onmapclick = function(p) { hit = p; }");
        tap(view, 0);
        assertEquals("here", Pages.eval(view, "tapped"));
        assertEquals(true, Pages.eval(view, "hit == null"));
        tap(view, 100);
        assertEquals(116.4, num(view, "hit.longitude"), 1e-6);
        assertEquals(true, Pages.eval(view, "hit.latitude < 39.9"));
    }

    @Test
    public void geometryCallsGiveKnownAnswers() {
        PageView view = Pages.open(PAGE);
        // one degree of a great circle, R = 6371008.8 m
        assertEquals(111195.08, num(view, "$('map').getDistance([0, 0], [0, 1])"), 0.1);
        // R^2 * (pi/180) * sin(1 deg)
        assertEquals(1.23637e10, num(view, "$('map').calculateArea([0, 0], [1, 1])"), 1e6);
        assertEquals(true, Pages.eval(view, "$('map').isCircleContainsPoint([39.9, 116.4], 1000, [39.905, 116.4])"));
        assertEquals(false, Pages.eval(view, "$('map').isCircleContainsPoint([39.9, 116.4], 1000, [39.92, 116.4])"));
        assertEquals(true, Pages.eval(view, "$('map').isPolygonContainsPoint([[0, 0], [0, 2], [2, 2], [2, 0]], [1, 1])"));
        assertEquals(false, Pages.eval(view, "$('map').isPolygonContainsPoint([[0, 0], [0, 2], [2, 2], [2, 0]], [3, 1])"));
        Pages.eval(view, "var n = $('map').getNearestPointFromLine([[0, 0], [0, 2]], [1, 1])");
        assertEquals(0, num(view, "n[0]"), 1e-9);
        assertEquals(1, num(view, "n[1]"), 1e-9);
    }

    @Test
    public void geometryEdgeCases() {
        PageView view = Pages.open(PAGE);
        // the radius is cut to whole metres: 10.9 m does not reach a point 10.5 m away
        assertEquals(false, Pages.eval(view,
                "$('map').isCircleContainsPoint([0, 0], 10.9, [10.5 / 111195.08, 0])"));
        assertEquals(true, Pages.eval(view, "$('map').isCircleContainsPoint([0, 0], 11, [10.5 / 111195.08, 0])"));
        // entries that are no points are skipped
        assertEquals(true, Pages.eval(view, "$('map').isPolygonContainsPoint(['x', [0, 0], [0, 2], [2, 0]], [0.5, 0.5])"));
        // unreadable input gives 0, false or null
        assertEquals(0, num(view, "$('map').getDistance(['a', 0], [0, 1])"), 0);
        assertEquals(0, num(view, "$('map').calculateArea('0,0', [1, 1])"), 0);
        assertEquals(false, Pages.eval(view, "$('map').isCircleContainsPoint([0, 0], 'far', [0, 0])"));
        assertNull(Pages.eval(view, "$('map').getNearestPointFromLine([[0, 0], [0, 'b']], [1, 1])"));
    }
}
