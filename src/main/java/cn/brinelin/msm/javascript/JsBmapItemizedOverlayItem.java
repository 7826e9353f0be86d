/*
 * Exposes a single item of an itemized overlay to Rhino scripts. Options supply point, label,
 * value and onclick through WidgetUtil.getString. Label and title name the same base field: the
 * label option and the title setter write it, and the label getter reads it.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.ItemizedOverlayItem;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

public class JsBmapItemizedOverlayItem extends ItemizedOverlayItem {

    @Override
    public String getClassName() {
        return "ItemizedOverlayItem";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyItemOptions(options);
    }

    /**
     * The label option goes through jsSet_title, so the label is written even though scripts have
     * no label setter.
     */
    private void applyItemOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_point(WidgetUtil.getString(opts, "point"));
            jsSet_title(WidgetUtil.getString(opts, "label"));
            jsSet_value(WidgetUtil.getString(opts, "value"));
            jsSet_onclick(WidgetUtil.getString(opts, "onclick"));
        }
    }

    public NativeArray jsGet_point() {
        // A new script array wraps the base point array on each read.
        return new NativeArray(getPoint());
    }

    public void jsSet_point(Object point) {
        setPoint(String.valueOf(point));
    }

    public String jsGet_label() {
        return getLabel();
    }

    /**
     * Writes the base label; a script reads the result back through the label property, since no
     * title getter exists.
     */
    public void jsSet_title(Object value) {
        setLabel(String.valueOf(value));
    }

    public String jsGet_value() {
        return getValue();
    }

    public void jsSet_value(Object value) {
        setValue(String.valueOf(value));
    }

    public String jsGet_onclick() {
        return getOnClick();
    }

    /**
     * Takes a String, not Object, so the value goes to setOnClick without String.valueOf.
     */
    public void jsSet_onclick(String onclick) {
        setOnClick(onclick);
    }

}
