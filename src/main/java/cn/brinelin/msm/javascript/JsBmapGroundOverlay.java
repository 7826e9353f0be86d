/*
 * Exposes a ground overlay to Rhino scripts. The constructor applies point, icon, zindex and
 * transparency from an optional options object, with each setter passing the value's text form to
 * the base class.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.GroundOverlay;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

public class JsBmapGroundOverlay extends GroundOverlay {

    @Override
    public String getClassName() {
        return "GroundOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyGroundOptions(options);
    }

    /**
     * Setters run in the order point, icon, zindex, transparency, and each runs whether or not its
     * key is present.
     */
    private void applyGroundOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_point(opts.get("point"));
            jsSet_icon(opts.get("icon"));
            jsSet_zindex(opts.get("zindex"));
            jsSet_transparency(opts.get("transparency"));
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

    public String jsGet_icon() {
        return getIcon();
    }

    public void jsSet_icon(Object icon) {
        setIcon(String.valueOf(icon));
    }

    public float jsGet_transparency() {
        // Returns a float while the setter takes text; converting between the two is left to the
        // base class.
        return getTransparency();
    }

    public void jsSet_transparency(Object transparency) {
        // For example, the script number 0.5 reaches the base setter as the text String.valueOf
        // gives for that Java number.
        setTransparency(String.valueOf(transparency));
    }

    public void jsFunction_remove() {
        removeOverlay();
    }

}
