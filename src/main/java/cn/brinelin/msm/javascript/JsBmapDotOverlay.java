/*
 * Exposes a dot overlay to Rhino scripts: the constructor runs the base setup and applies point,
 * zindex, color and radius from an optional options object. Each setter hands the base class the
 * value's text form.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.DotOverlay;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

public class JsBmapDotOverlay extends DotOverlay {

    @Override
    public String getClassName() {
        return "DotOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyDotOptions(options);
    }

    /**
     * Non-object options, such as an omitted argument, are ignored. For an object, all four
     * setters run even for keys that are absent.
     */
    private void applyDotOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_point(opts.get("point"));
            jsSet_zindex(opts.get("zindex"));
            jsSet_color(opts.get("color"));
            jsSet_radius(opts.get("radius"));
        }
    }

    public NativeArray jsGet_point() {
        // A new script array wraps the base point array on each read.
        return new NativeArray(getPoint());
    }

    public void jsSet_point(Object point) {
        setPoint(String.valueOf(point));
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

    public String jsGet_radius() {
        // Radius reads back as a String here, unlike the int radius of the circle overlay.
        return getRadius();
    }

    public void jsSet_radius(Object radius) {
        setRadius(String.valueOf(radius));
    }

    public void jsFunction_remove() {
        removeOverlay();
    }

}
