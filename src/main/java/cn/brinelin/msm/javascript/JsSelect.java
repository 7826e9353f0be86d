/*
 * Exposes a drop-down selection widget to scripts as "Select", with options added as Option
 * objects. The constructor feeds an optional property object through the property setters and
 * binds onchange last. After that, scripts read and write the same properties, and add, remove and
 * clear edit the option list through the SelectView base. Index arguments count only when they
 * arrive as Double, and options returns a new array holding the current options.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.SelectOptionView;
import cn.brinelin.msm.ui.SelectView;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import app.diagnostic.WidgetUtil;

@SuppressWarnings("all")
public class JsSelect extends SelectView {
    @Override
    public String getClassName() {
        return "Select";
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
            jsSet_prompt(WidgetUtil.getString(object, "prompt"));
            jsSet_onchange(WidgetUtil.getFunction(object, "onchange"));

        }
    }


    /**
     * onchange takes either a script Function or a String, each passed to its own setOnChange
     * overload; other values are ignored.
     */
    public void jsSet_onchange(Object onchange) {
        if ((onchange instanceof Function))
            setOnChange((Function) onchange);
        else if (onchange instanceof String) {
            setOnChange((String) onchange);
        }
    }

    /**
     * Reading onchange gives the fixed name "onchange", not the handler.
     */
    public String jsGet_onchange() {
        return "onchange";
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
        // Value is written through setValueText but read back through getValue.
        return getValue();
    }

    public void jsSet_value(Object value) {
        if ((value instanceof String)) setValueText(String.valueOf(value));
    }


    public boolean jsGet_remember() {
        return isRemember();
    }

    public void jsSet_remember(Object remember) {
        // Remember and disabled are stored as text; for example, true becomes "true".
        setRemember(String.valueOf(remember));
    }

    public boolean jsGet_disabled() {
        return isDisabled();
    }

    public void jsSet_disabled(Object disabled) {
        setSelectDisabled(String.valueOf(disabled));
    }

    public String jsGet_prompt() {
        return getPrompt();
    }

    public void jsSet_prompt(Object prompt) {
        // Prompt accepts any value, so a null becomes "null".
        setPrompt(String.valueOf(prompt));
    }


    public NativeArray jsGet_options() {
        // toArray copies the current option references into a new array, so later changes to the
        // options do not reach an array already read.
        return new NativeArray(getOptions().toArray(new Object[0]));
    }

    /**
     * Only SelectOptionView instances, such as Option objects, are added. The argument is returned
     * either way; for example, sel.add(new Option({...})) yields that option.
     */
    public Object jsFunction_add(Object item) {
        if (item instanceof SelectOptionView) {
            SelectOptionView option = (SelectOptionView) item;
            addOption(option);
        }
        return item;
    }

    public Integer jsGet_selectedIndex() {
        return getSelectedIndex();
    }

    public void jsSet_selectedIndex(Object index) {
        // intValue truncates; for example, 2.5 selects index 2. A string or any other non-Double
        // is ignored.
        if ((index instanceof Double))
            setSelectedIndex(((Double) index).intValue());
    }

    public Integer jsGet_length() {
        return getOptionCount();
    }

    public void jsFunction_remove(Object index) {
        // Removes by index under the same Double rule; an option object passed here is ignored.
        if ((index instanceof Double))
            removeOption(((Double) index).intValue());
    }

    public void jsFunction_clear() {
        clearOptions();
    }

    /**
     * Rhino passes the calling object as scope; it goes with args to WidgetUtil.callView.
     */
    public static Object jsFunction_css(Context cx, Scriptable scope, Object[] args, Function fun) {
        return WidgetUtil.callView(scope, args);
    }
}
