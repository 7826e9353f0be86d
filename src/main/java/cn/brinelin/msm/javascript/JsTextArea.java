/*
 * Exposes a multi-line text input to scripts as the Rhino class TextArea. Under Rhino's
 * convention, jsGet_ and jsSet_ pairs become script properties and jsFunction_ methods become
 * script methods; each one forwards to the TextInput base. The one-argument constructor runs the
 * base constructor first and then applies an attributes object through the same setters scripts
 * use. Event setters keep only Function values. Numeric arguments such as offsets are accepted
 * either as strings or as numbers.
 */
package cn.brinelin.msm.javascript;

import android.widget.Toast;

import cn.brinelin.msm.ui.TextInput;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

public class JsTextArea extends TextInput {

    /**
     * In the static form Rhino supplies the raw argument array and the calling object, and both go
     * to WidgetUtil.callView, whose result is returned.
     */
    public static Object jsFunction_css(Context script, Scriptable instance, final Object[] args, final Function fun) {
        return WidgetUtil.callView(instance, args);
    }

    @Override
    public String getClassName() {
        return "TextArea";
    }

    public void jsConstructor(Object params) {
        super.jsConstructor();
        applyAttributes(params);
    }

    /**
     * Anything other than a NativeObject leaves all defaults untouched; each attribute is read and
     * passed on even when absent.
     */
    private void applyAttributes(Object params) {
        if (params instanceof NativeObject) {
            NativeObject obj = (NativeObject) params;
            jsSet_id(WidgetUtil.getString(obj, "id"));
            jsSet_name(WidgetUtil.getString(obj, "name"));
            jsSet_style(WidgetUtil.getString(obj, "style"));
            jsSet_value(WidgetUtil.getString(obj, "value"));
            jsSet_rows(WidgetUtil.getString(obj, "rows"));
            jsSet_maxrows(WidgetUtil.getString(obj, "maxrows"));
            jsSet_placeholder(WidgetUtil.getString(obj, "placeholder"));
            jsSet_maxlength(WidgetUtil.getString(obj, "maxlength"));
            jsSet_readonly(WidgetUtil.getString(obj, "readonly"));
            jsSet_disabled(WidgetUtil.getString(obj, "disabled"));
            jsSet_onchange(WidgetUtil.getFunction(obj, "onchange"));
            jsSet_onclick(WidgetUtil.getFunction(obj, "onclick"));
            jsSet_onfocus(WidgetUtil.getFunction(obj, "onfocus"));
            jsSet_onblur(WidgetUtil.getFunction(obj, "onblur"));
        }
    }

    /**
     * Values that are not functions are ignored, so assigning null or a string leaves any earlier
     * listener in place.
     */
    public void jsSet_onblur(Object blur) {
        if (blur instanceof Function) {
            setOnBlurListener((Function) blur);
        }
    }

    /**
     * Reading an event property gives back its fixed name, not the handler function.
     */
    public String jsGet_onblur() {
        return "onblur";
    }

    public void jsSet_onfocus(Object focus) {
        if (focus instanceof Function) {
            setOnFocusListener((Function) focus);
        }
    }

    public String jsGet_onfocus() {
        return "onfocus";
    }

    /**
     * onclick is stored through setHandler rather than through a listener-specific setter like the
     * other events.
     */
    public void jsSet_onclick(Object click) {
        if (click instanceof Function) {
            setHandler((Function) click);
        }
    }

    public String jsGet_onclick() {
        return "onclick";
    }

    public void jsSet_onchange(Object change) {
        if (change instanceof Function) {
            setOnChangeListener((Function) change);
        }
    }

    public String jsGet_onchange() {
        return "onchange";
    }

    public String jsGet_id() {
        return super.getId();
    }

    /**
     * String.valueOf turns any value into text, so null is stored as "null" and a Double 3.0 as
     * "3.0". The name setter behaves the same way.
     */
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
     * Non-string styles are ignored, unlike id and name, which stringify anything.
     */
    public void jsSet_style(Object style) {
        if (style instanceof String) {
            super.setStyle(String.valueOf(style));
        }
    }

    public String jsGet_value() {
        return super.getValueText();
    }

    /**
     * Only string values change the text, so a number assigned from a script leaves the current
     * text unchanged.
     */
    public void jsSet_value(Object value) {
        if (value instanceof String) {
            super.setValueText(String.valueOf(value));
        }
    }

    /**
     * rows reads back the base's minimum line count, and maxrows its maximum line count.
     */
    public int jsGet_rows() {
        return super.getMinLines();
    }

    /**
     * The row count is passed on as text. For example, a Double 4.0 arrives as "4.0".
     */
    public void jsSet_rows(Object rows) {
        super.setMinLines2(String.valueOf(rows));
    }

    public int jsGet_maxrows() {
        return super.getMaxLines();
    }

    public void jsSet_maxrows(Object maxrows) {
        super.setMaxLines3(String.valueOf(maxrows));
    }

    public String jsGet_placeholder() {
        return super.getHint3();
    }

    public void jsSet_placeholder(Object placeholder) {
        super.setHint3(String.valueOf(placeholder));
    }

    public int jsGet_maxlength() {
        return super.getMaxLength();
    }

    public void jsSet_maxlength(Object maxlength) {
        super.setMaxLength(String.valueOf(maxlength));
    }

    /**
     * The readonly property reads its value from bindToForm.
     */
    public boolean jsGet_readonly() {
        return super.bindToForm();
    }

    public void jsSet_readonly(Object readOnly) {
        super.setReadOnly(String.valueOf(readOnly));
    }

    public boolean jsGet_disabled() {
        return super.isDisabled();
    }

    public void jsSet_disabled(Object disabled) {
        super.setDisabled(String.valueOf(disabled));
    }

    public int jsFunction_getSelectionStart() {
        return super.getSelectionStart2();
    }

    /**
     * A string offset is parsed with Integer.valueOf, so "2" works but "2.5" throws
     * NumberFormatException. Any other value goes through Double, so 2.7 is truncated to 2, and
     * null becomes "null" and also throws NumberFormatException.
     */
    public void jsFunction_setSelection(Object start) {
        super.setSelection2(start instanceof String ? Integer.valueOf(String.valueOf(start)) : Double.valueOf(String.valueOf(start)).intValue());
    }

    /**
     * The insert offset is converted the same way as in setSelection before the text is handed to
     * insertText.
     */
    public void jsFunction_insert(Object start, String text) {
        super.insertText(start instanceof String ? Integer.valueOf(String.valueOf(start)) : Double.valueOf(String.valueOf(start)).intValue(), text);
    }

    /**
     * Both bounds are converted like the setSelection offset. With text of length 5, delete(1, 3)
     * reaches deleteText. delete(3, 3), delete(4, 2) and delete(0, 6) fail the check and only show
     * the range-error toast.
     */
    public void jsFunction_delete(Object start, Object end) {
        int sp = start instanceof String ? Integer.valueOf(String.valueOf(start)) : Double.valueOf(String.valueOf(start)).intValue();
        int ep = end instanceof String ? Integer.valueOf(String.valueOf(end)) : Double.valueOf(String.valueOf(end)).intValue();
        // The start must be strictly below the end, and the end must not exceed the current text
        // length.
        if (sp < ep && ep <= getEditText().getText().length()) {
            super.deleteText(sp, ep);
        } else {
            Toast.makeText(context, "范围错误", Toast.LENGTH_SHORT).show();
        }
    }

    public void jsFunction_focus() {
        super.requestFocus3();
    }

    public void jsFunction_blur() {
        super.clearFocus3();
    }

    public void jsFunction_closekeyboard() {
        super.hideKeyboard();
    }
}
