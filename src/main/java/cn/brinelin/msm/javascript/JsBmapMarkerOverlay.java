/*
 * Exposes a marker overlay to Rhino scripts. The constructor runs the base setup, then applies
 * nine marker fields from an optional options object. Each property maps to a base getter and
 * setter: setters take any script value as text, while getters return the base's String, int or
 * boolean values.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.MarkerOverlay;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

public class JsBmapMarkerOverlay extends MarkerOverlay {

    @Override
    public String getClassName() {
        return "MarkerOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyMarkerOptions(options);
    }

    /**
     * The options are applied in a fixed order with point last. All nine setters run whether or
     * not the key is present, so any base setter that depends on another field sees the fields set
     * above it.
     */
    private void applyMarkerOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_title(opts.get("title"));
            jsSet_icon(opts.get("icon"));
            jsSet_zindex(opts.get("zindex"));
            jsSet_period(opts.get("period"));
            jsSet_rotate(opts.get("rotate"));
            jsSet_flat(opts.get("flat"));
            jsSet_draggable(opts.get("draggable"));
            jsSet_perspective(opts.get("perspective"));
            jsSet_point(opts.get("point"));
        }
    }

    public String jsGet_title() {
        return getTitle();
    }

    public void jsSet_title(Object title) {
        setTitle(String.valueOf(title));
    }

    public String jsGet_icon() {
        return getIcon();
    }

    public void jsSet_icon(Object icon) {
        setIcon(String.valueOf(icon));
    }

    public int jsGet_zindex() {
        return getZIndex();
    }

    public void jsSet_zindex(Object zindex) {
        setZIndex(String.valueOf(zindex));
    }

    public int jsGet_period() {
        // Period and rotate read back as int even though both are written as text.
        return getPeriod();
    }

    public void jsSet_period(Object period) {
        setPeriod(String.valueOf(period));
    }

    public int jsGet_rotate() {
        return getRotate();
    }

    public void jsSet_rotate(Object rotate) {
        setRotate(String.valueOf(rotate));
    }

    public boolean jsGet_draggable() {
        // Boolean properties accept any script value: a script true reaches the base setter as
        // "true".
        return isDraggable();
    }

    public void jsSet_draggable(Object draggable) {
        setDraggable(String.valueOf(draggable));
    }

    public boolean jsGet_flat() {
        return isFlat();
    }

    public void jsSet_flat(Object flat) {
        setFlat(String.valueOf(flat));
    }

    public boolean jsGet_perspective() {
        return isPerspective();
    }

    public void jsSet_perspective(Object perspective) {
        setPerspective(String.valueOf(perspective));
    }

    public NativeArray jsGet_point() {
        // A new script array wraps the base point array on each read.
        return new NativeArray(getPoint());
    }

    public void jsSet_point(Object point) {
        setPoint(String.valueOf(point));
    }

    public void jsFunction_remove() {
        // Script method remove(), forwarding to the base removeOverlay.
        removeOverlay();
    }

}
