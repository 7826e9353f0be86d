/*
 * Exposes a polyline overlay to Rhino scripts. The point property is written as text and read back
 * as a nested array of [latitude, longitude] pairs built from the base LatLng list. Width, color,
 * zindex and dotLine go through string setters.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PolylineOverlay;

import com.baidu.mapapi.model.LatLng;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

import java.util.List;

public class JsBmapPolylineOverlay extends PolylineOverlay {

    @Override
    public String getClassName() {
        return "PolylineOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyPolylineOptions(options);
    }

    /**
     * Points are set first, then zindex, color, width and dotLine, each running whether or not the
     * key is present.
     */
    private void applyPolylineOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_point(opts.get("point"));
            jsSet_zindex(opts.get("zindex"));
            jsSet_color(opts.get("color"));
            jsSet_width(opts.get("width"));
            jsSet_dotLine(opts.get("dotLine"));
        }
    }

    /**
     * Builds one [latitude, longitude] script array per LatLng. For example, three points yield
     * [[a,b],[c,d],[e,f]], and no points yield an empty array.
     */
    public NativeArray jsGet_point() {
        List<LatLng> lls = getPoints();
        NativeArray ret = new NativeArray(lls.size());
        for (int i = 0; i < lls.size(); i++) {
            LatLng ll = lls.get(i);
            NativeArray p = new NativeArray(new Double[] { ll.latitude, ll.longitude });
            // Puts the pair at index i of the pre-sized array, with ret as Rhino's start object.
            ret.put(i, ret, p);
        }
        return ret;
    }

    public void jsSet_point(Object point) {
        // All points travel as one string; splitting it into LatLng values happens in the base
        // setPoints.
        setPoints(String.valueOf(point));
    }

    public int jsGet_zindex() {
        return getZIndex();
    }

    public void jsSet_zindex(Object zindex) {
        setZIndex(String.valueOf(zindex));
    }

    public String jsGet_color() {
        return getColor();
    }

    public void jsSet_color(Object color) {
        setColor(String.valueOf(color));
    }

    public String jsGet_width() {
        // Width reads back as a String, unlike the int zindex.
        return getWidth();
    }

    public void jsSet_width(Object width) {
        setWidth(String.valueOf(width));
    }

    public boolean jsGet_dotLine() {
        // The dotLine getter returns a boolean, while the setter passes text such as "true".
        return isDotLine();
    }

    public void jsSet_dotLine(Object dotLine) {
        setDotLine(String.valueOf(dotLine));
    }

    public void jsFunction_remove() {
        removeOverlay();
    }

}
