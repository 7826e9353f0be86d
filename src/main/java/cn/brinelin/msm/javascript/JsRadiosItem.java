/*
 * Wraps a SegmentedRadioItem for scripts as "RadiosItem". An instance can be passed to Radios.add,
 * which accepts any SegmentedRadioItem. Its value is kept in the item's tag, while style, text and
 * checked state go through the base class setters. The constructor copies an optional property
 * object through these setters.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.SegmentedRadioItem;

import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

@SuppressWarnings("all")
public class JsRadiosItem extends SegmentedRadioItem {
    @Override
    public String getClassName() {
        return "RadiosItem";
    }

    public void jsConstructor(Object properties) {
        super.jsConstructor();
        fill(properties);
    }

    public void fill(Object properties) {
        if ((properties instanceof NativeObject)) {
            NativeObject object = (NativeObject) properties;
            jsSet_style(WidgetUtil.getString(object, "style"));
            jsSet_text(WidgetUtil.getString(object, "text"));
            jsSet_value(WidgetUtil.getString(object, "value"));
            jsSet_checked(WidgetUtil.getString(object, "checked"));
        }
    }

    public String jsGet_style() {
        return getStyle();
    }

    public void jsSet_style(Object style) {
        if ((style instanceof String)) setStyle(String.valueOf(style));
    }

    public String jsGet_value() {
        return this.getTag();
    }

    public void jsSet_value(Object value) {
        if ((value instanceof String))
            setTag(String.valueOf(value));
    }

    public String jsGet_text() {
        return this.getText();
    }

    public void jsSet_text(Object text) {
        // Unlike style and value, text accepts any value; String.valueOf turns null into "null".
        this.setText(String.valueOf(text));
    }


    public boolean jsGet_checked() {
        return this.isChecked();
    }


    public void jsSet_checked(Object checked) {
        // Checked is passed to setChecked as text; for example, true becomes "true".
        setChecked(String.valueOf(checked));
    }
}
