/*
 * Exposes a radio widget to Rhino scripts under the class name "Radio". jsConstructor runs the
 * base setup and then copies an optional property object through the same jsSet_ setters that
 * scripts call when they assign those properties later. Most setters stringify the value before
 * handing it to RadioWidget. Style, value, text and onclick are taken only when they already have
 * the expected type. css is a static varargs function that passes the receiver and its arguments
 * to WidgetUtil.callView.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.RadioWidget;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import app.diagnostic.WidgetUtil;

@SuppressWarnings("all")
public class JsRadioButton extends RadioWidget {

    @Override
    public String getClassName() {
        return "Radio";
    }

    public void jsConstructor(Object properties) {
        super.jsConstructor();
        fill(properties);
    }

    /**
     * Anything other than a NativeObject object is ignored, leaving every property at its default.
     */
    public void fill(Object properties) {
        if ((properties instanceof NativeObject)) {
            NativeObject object = (NativeObject) properties;
            // Id, name, checked, remember and disabled go through String.valueOf in their setters,
            // so a null read here is stored as the text "null". Style and value skip any
            // non-String input instead.
            jsSet_id(WidgetUtil.getString(object, "id"));
            jsSet_name(WidgetUtil.getString(object, "name"));
            jsSet_style(WidgetUtil.getString(object, "style"));
            jsSet_value(WidgetUtil.getString(object, "value"));
            jsSet_checked(WidgetUtil.getString(object, "checked"));
            jsSet_remember(WidgetUtil.getString(object, "remember"));
            jsSet_disabled(WidgetUtil.getString(object, "disabled"));
            jsSet_onclick(WidgetUtil.getFunction(object, "onclick"));
        }
    }

    public String jsGet_id() {
        return getId();
    }

    public void jsSet_id(Object id) {
        setId(String.valueOf(id));
    }

    public void jsSet_name(Object name) {
        setName(String.valueOf(name));
    }

    public String jsGet_name() {
        return getName();
    }

    public String jsGet_style() {
        return getStyle();
    }

    public void jsSet_style(Object style) {
        if ((style instanceof String)) setStyle(String.valueOf(style));
    }

    public String jsGet_value() {
        return getValueText();
    }

    public void jsSet_value(Object value) {
        if ((value instanceof String)) setValueText(String.valueOf(value));
    }

    public boolean jsGet_checked() {
        return isChecked();
    }


    public void jsSet_checked(Object checked) {
        // Checked, remember and disabled arrive as text; for example, script true becomes "true".
        // How that text is interpreted is left to setChecked2, restoreValue and setDisabled.
        setChecked2(String.valueOf(checked));
    }

    public boolean jsGet_remember() {
        return isActive();
    }

    public void jsSet_remember(Object remember) {
        restoreValue(String.valueOf(remember));
    }

    public boolean jsGet_disabled() {
        return bindToForm();
    }

    public void jsSet_disabled(Object disabled) {
        setDisabled(String.valueOf(disabled));
    }

    /**
     * Reading onclick yields the fixed name "onclick"; the Function given to the setter is not
     * returned.
     */
    public String jsGet_onclick() {
        return "onclick";
    }

    public void jsSet_onclick(Object onclick) {
        // Only a Function is bound. Any other value, including an absent handler passed by fill,
        // leaves the current handler unchanged.
        if ((onclick instanceof Function))
            setHandler((Function) onclick);
    }

    public String jsGet_text() {
        return this.getText();
    }

    public void jsSet_text(Object text) {
        if ((text instanceof String))
            this.setText(String.valueOf(text));
    }

    /**
     * Rhino calls this static form with the calling script object as the second argument and all
     * call arguments in args. Both go to WidgetUtil.callView, and its result is returned.
     */
    public static Object jsFunction_css(Context cx, Scriptable scope, Object[] args, Function fun) {
        return WidgetUtil.callView(scope, args);
    }
}
