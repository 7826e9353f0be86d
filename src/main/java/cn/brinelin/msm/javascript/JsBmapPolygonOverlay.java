/*
 * Exposes a polygon overlay to Rhino scripts. The point property is written as one text value
 * holding all vertices and read back as an array of [latitude, longitude] pairs built from the
 * base class's LatLng list. The other properties pass text to the base setters.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PolygonOverlay;

import com.baidu.mapapi.model.LatLng;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

import java.util.List;

public class JsBmapPolygonOverlay extends PolygonOverlay {

    @Override
    public String getClassName() {
        return "PolygonOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyPolygonOptions(options);
    }

    /**
     * Vertices are applied first, then zindex, color, fillColor and strokeWidth, whether or not
     * each key is present.
     */
    private void applyPolygonOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_point(opts.get("point"));
            jsSet_zindex(opts.get("zindex"));
            jsSet_color(opts.get("color"));
            jsSet_fillColor(opts.get("fillColor"));
            jsSet_strokeWidth(opts.get("strokeWidth"));
        }
    }

    /**
     * Converts the base vertex list into a nested script array. For example, two vertices become
     * [[lat0, lng0], [lat1, lng1]], and an empty list gives an empty array.
     */
    public NativeArray jsGet_point() {
        List<LatLng> lls = getPoints();
        // Created with the final length, so each index below fills an existing slot.
        NativeArray ret = new NativeArray(lls.size());
        for (int i = 0; i < lls.size(); i++) {
            LatLng ll = lls.get(i);
            // Latitude comes first in each pair, matching the order of LatLng's fields.
            NativeArray p = new NativeArray(new Double[] { ll.latitude, ll.longitude });
            // Stores the pair at index i; ret is passed as the start object, as Rhino's put
            // requires.
            ret.put(i, ret, p);
        }
        return ret;
    }

    public void jsSet_point(Object point) {
        // The whole point value goes to setPoints as one string, which the base class turns into
        // the vertex list.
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

    public String jsGet_fillColor() {
        return getFillColor();
    }

    public void jsSet_fillColor(Object fillColor) {
        setFillColor(String.valueOf(fillColor));
    }

    public String jsGet_strokeWidth() {
        return getStrokeWidth();
    }

    public void jsSet_strokeWidth(Object strokeWidth) {
        setStrokeWidth(String.valueOf(strokeWidth));
    }

    public void jsFunction_remove() {
        // Script method remove(), forwarding to the base removeOverlay.
        removeOverlay();
    }

}
