/*
 * Exposes a circle overlay to Rhino scripts under Rhino's jsConstructor, jsGet_, jsSet_ and
 * jsFunction_ naming convention. The constructor runs the base setup, then copies fields from an
 * optional options object. Each property reads or writes the inherited overlay state: setters pass
 * the value's text form to the base class, while getters return the base class's typed values.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.CircleOverlay;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

public class JsBmapCircleOverlay extends CircleOverlay {

    @Override
    public String getClassName() {
        // Script-visible class name, which Rhino also uses as the constructor name, as in new
        // CircleOverlay({...}).
        return "CircleOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        // Options are applied after the base setup, so on a freshly set-up overlay the script's
        // values are the last ones written.
        applyCircleOptions(options);
    }

    /**
     * Anything that is not a plain script object is ignored, so new CircleOverlay() keeps whatever
     * the base setup left. For an object, all six setters run whether or not the key is present,
     * so the base setters receive whatever get returns for an absent key.
     */
    private void applyCircleOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_point(opts.get("point"));
            jsSet_zindex(opts.get("zindex"));
            jsSet_color(opts.get("color"));
            jsSet_fillColor(opts.get("fillColor"));
            jsSet_strokeWidth(opts.get("strokeWidth"));
            jsSet_radius(opts.get("radius"));
        }
    }

    public NativeArray jsGet_point() {
        // Builds a new script array around the base point array on every read.
        return new NativeArray(getPoint());
    }

    public void jsSet_point(Object point) {
        // String.valueOf gives the text "null" for null, so the base setter never receives a Java
        // null here.
        setPoint(String.valueOf(point));
    }

    public int jsGet_zindex() {
        // Returns an int although the matching setter takes text, so any conversion from text
        // happens in the base class.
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

    public int jsGet_radius() {
        return getRadius();
    }

    public void jsSet_radius(Object radius) {
        setRadius(String.valueOf(radius));
    }

    public void jsFunction_remove() {
        // Script method remove(), which forwards to the base removeOverlay.
        removeOverlay();
    }

}
