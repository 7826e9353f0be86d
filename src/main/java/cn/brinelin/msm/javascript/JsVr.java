/*
 * Exposes a divider view to scripts as the Rhino class Vr, with id, name and style properties. The
 * one-argument constructor runs the base constructor first. When it is given a script object, it
 * then copies those three attributes through the setters. Any other argument leaves the view as
 * the base built it.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.DividerView;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

public class JsVr extends DividerView {

    /**
     * Static Rhino method: the raw arguments and the calling object go straight to
     * WidgetUtil.callView.
     */
    public static Object jsFunction_css(Context script, Scriptable instance, final Object[] args, final Function fun) {
        return WidgetUtil.callView(instance, args);
    }

    @Override
    public String getClassName() {
        return "Vr";
    }

    public void jsConstructor(Object params) {
        super.jsConstructor();
        applyAttributes(params);
    }

    private void applyAttributes(Object params) {
        if (params instanceof NativeObject) {
            NativeObject obj = (NativeObject) params;
            jsSet_id(WidgetUtil.getString(obj, "id"));
            jsSet_name(WidgetUtil.getString(obj, "name"));
            jsSet_style(WidgetUtil.getString(obj, "style"));
        }
    }

    public String jsGet_id() {
        return super.getId();
    }

    public void jsSet_id(Object id) {
        super.setId(String.valueOf(id));
    }

    public void jsSet_name(Object name) {
        super.setName(String.valueOf(name));
    }

    public String jsGet_name() {
        return super.getName();
    }

    public String jsGet_style() {
        return super.getStyle();
    }

    /**
     * Unlike the text area's style setter, this one stringifies any value, so null becomes "null".
     */
    public void jsSet_style(Object style) {
        super.setStyle(String.valueOf(style));
    }
}
