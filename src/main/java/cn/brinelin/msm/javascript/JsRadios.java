/*
 * Binds a script "Radios" group to SegmentedControl. The constructor applies an optional property
 * object through the same setters scripts use, and the item functions add, remove, select and
 * clear entries in the control's item list. Indexes from script are accepted only as Double and
 * are truncated to int before they reach selectItem or removeItem. items returns a new NativeArray
 * holding the current items, so editing that array does not change the group.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.SegmentedRadioItem;
import cn.brinelin.msm.ui.SegmentedControl;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import app.diagnostic.WidgetUtil;

/**
 * Script-facing group of radio items; its items are SegmentedRadioItem instances held by the
 * SegmentedControl base.
 */
@SuppressWarnings("all")
public class JsRadios extends SegmentedControl {
    @Override
    public String getClassName() {
        return "Radios";
    }

    public void jsConstructor(Object properties) {
        super.jsConstructor();
        fill(properties);
    }

    private void fill(Object properties) {
        if ((properties instanceof NativeObject)) {
            NativeObject object = (NativeObject) properties;
            jsSet_id(WidgetUtil.getString(object, "id"));
            jsSet_name(WidgetUtil.getString(object, "name"));
            jsSet_style(WidgetUtil.getString(object, "style"));
            jsSet_value(WidgetUtil.getString(object, "value"));
            jsSet_remember(WidgetUtil.getString(object, "remember"));
            jsSet_disabled(WidgetUtil.getString(object, "disabled"));
            // onchange is read with getFunction rather than getString, so a script function
            // reaches jsSet_onchange still as a Function.
            jsSet_onchange(WidgetUtil.getFunction(object, "onchange"));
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


    public boolean jsGet_remember() {
        return isActive();
    }

    public void jsSet_remember(Object remember) {
        // Remember and disabled are handed over as text, so true becomes "true" and a null becomes
        // "null".
        restoreValue(String.valueOf(remember));
    }

    public boolean jsGet_disabled() {
        return isDisabled();
    }

    public void jsSet_disabled(Object disabled) {
        setDisabledState(String.valueOf(disabled));
    }

    public NativeArray jsGet_items() {
        // toArray copies the item references into a new array at the moment of reading. Items
        // added afterwards do not appear in an array already obtained.
        return new NativeArray(getItems().toArray(new Object[0]));
    }

    /**
     * Non-SegmentedRadioItem arguments are skipped silently, but the argument is always returned so
     * calls can be chained.
     */
    public Object jsFunction_add(Object item) {
        if (item instanceof SegmentedRadioItem) {
            SegmentedRadioItem radio = (SegmentedRadioItem) item;
            this.addItem(radio);
        }
        return item;
    }

    public Integer jsGet_length() {
        return this.getItemCount();
    }

    public Integer jsGet_checkedIndex() {
        // The checked index is read from bindToForm().
        return bindToForm();
    }

    public void jsSet_checkedIndex(Object index) {
        // Only a Double is used, and intValue truncates it; for example, 1.9 selects index 1. Any
        // other type, such as the string "1", is ignored.
        if ((index instanceof Double))
            this.selectItem(((Double) index).intValue());
    }

    public void jsFunction_remove(Object index) {
        // Uses the same index rule as checkedIndex: a non-Double argument leaves the items
        // untouched.
        if ((index instanceof Double))
            this.removeItem(((Double) index).intValue());
    }

    public void jsFunction_clear() {
        this.clearItems();
    }

    public String jsGet_onchange() {
        // Reading onchange gives the fixed name "onchange", not the bound Function.
        return "onchange";
    }

    public void jsSet_onchange(Object onchange) {
        // Non-Function values, including an absent onchange passed by fill, keep the current
        // handler.
        if ((onchange instanceof Function))
            bindOnChangeAction((Function) onchange);
    }

    /**
     * In this static varargs form, Rhino supplies the calling object as scope, which is passed
     * with args to WidgetUtil.callView.
     */
    public static Object jsFunction_css(Context cx, Scriptable scope, Object[] args, Function fun) {
        return WidgetUtil.callView(scope, args);
    }
}
