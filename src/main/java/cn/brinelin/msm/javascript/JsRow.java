/*
 * Presents an aligned layout container to scripts as "Row". Children are added and removed as
 * UiComponent objects, and id, style and a click handler can be set. The constructor reads only id
 * and style from its property object, so onclick must be assigned afterwards. add, remove and the
 * onclick setter ignore arguments of any other type.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.AlignedLayoutWidget;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import app.diagnostic.WidgetUtil;

@SuppressWarnings("all")
public class JsRow extends AlignedLayoutWidget {

    @Override
    public String getClassName() {
        return "Row";
    }


    public void jsConstructor(Object properties) {
        super.jsConstructor();
        fill(properties);
    }

    private void fill(Object object) {
        if (object instanceof NativeObject) {
            NativeObject o = (NativeObject) object;
            jsSet_id(WidgetUtil.getString(o, "id"));
            jsSet_style(WidgetUtil.getString(o, "style"));
        }
    }

    public void jsSet_id(Object id) {
        this.setId(String.valueOf(id));
    }

    public String jsGet_id() {
        return this.getId();
    }

    public String jsGet_style() {
        return getStyle();
    }

    public void jsSet_style(Object style) {
        if ((style instanceof String))
            this.setStyle(String.valueOf(style));
    }

    /**
     * Children join through onChildAdded; values that are not UiComponent are skipped.
     */
    public void jsFunction_add(Object component) {
        if (component instanceof UiComponent) {
            UiComponent uc = (UiComponent) component;
            this.onChildAdded(uc);
        }
    }


    public void jsFunction_remove(Object component) {
        if (component instanceof UiComponent) {
            UiComponent uc = (UiComponent) component;
            this.removeWidget(uc);
        }
    }


    /**
     * The returned text is getHandler().toString(), so this needs getHandler() to be non-null.
     */
    public String jsGet_onclick() {
        return this.getHandler().toString();
    }

    /**
     * A Function and a String go to different setHandler overloads. Any other value leaves the
     * handler as it is.
     */
    public void jsSet_onclick(Object onclick) {
        if ((onclick instanceof Function)) {
            this.setHandler((Function) onclick);
        } else if ((onclick instanceof String)) {
            this.setHandler((String) onclick);
        }
    }

    /**
     * clearWidgets is called on the superclass implementation directly.
     */
    public void jsFunction_clear() {
        super.clearWidgets();
    }

    public static Object jsFunction_css(Context cx, Scriptable scope, Object[] args, Function fun) {
        return WidgetUtil.callView(scope, args);
    }

}
