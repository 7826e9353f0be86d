/*
 * Backs a script "Option" entry for a Select. Text, value and selected are written through
 * setOptionText, setOptionValue and setOptionSelected and read through the base getters. The
 * constructor copies an optional property object through these setters.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.SelectOptionView;

import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

@SuppressWarnings("all")
public class JsSelectOption extends SelectOptionView {

    @Override
    public String getClassName() {
        return "Option";
    }

    public void jsConstructor(Object properties) {
        super.jsConstructor();
        fill(properties);
    }

    private void fill(Object properties) {
        if ((properties instanceof NativeObject)) {
            NativeObject object = (NativeObject) properties;
            jsSet_text(WidgetUtil.getString(object, "text"));
            jsSet_value(WidgetUtil.getString(object, "value"));
            // Selected is read with getBoolean and then stringified, so true reaches
            // setOptionSelected as "true".
            jsSet_selected(WidgetUtil.getBoolean(object, "selected"));
        }
    }

    public String jsGet_text() {
        return getText();
    }

    public void jsSet_text(Object o) {
        // Any value is accepted; String.valueOf turns null into "null".
        setOptionText(String.valueOf(o));
    }

    public String jsGet_value() {
        return getValue();
    }

    public void jsSet_value(Object o) {
        setOptionValue(String.valueOf(o));
    }

    public boolean jsGet_selected() {
        return isSelected();
    }

    public void jsSet_selected(Object select) {
        setOptionSelected(String.valueOf(select));
    }
}
