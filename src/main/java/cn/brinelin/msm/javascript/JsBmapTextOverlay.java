/*
 * Exposes a text overlay to Rhino scripts. label and text are two script names for one base text
 * field. The constructor applies the options in a fixed order, so text, when given, overrides
 * label. Other properties pass the value's text form to the base setters.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.TextOverlay;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

public class JsBmapTextOverlay extends TextOverlay {

    @Override
    public String getClassName() {
        return "TextOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyTextOptions(options);
    }

    /**
     * Every key except text is applied whether or not it is present. For example, {label:"A",
     * text:"B"} leaves the text as "B", because jsSet_text writes the same field after
     * jsSet_label; {label:"A"} leaves it as "A".
     */
    private void applyTextOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_label(opts.get("label"));
            // Only text is checked with has, so an absent text key never replaces the label set
            // above.
            if (opts.has("text", opts)) {
                jsSet_text(opts.get("text"));
            }
            jsSet_zindex(opts.get("zindex"));
            jsSet_fontSize(opts.get("fontSize"));
            jsSet_fontColor(opts.get("fontColor"));
            jsSet_bgColor(opts.get("bgColor"));
            jsSet_rotate(opts.get("rotate"));
            jsSet_point(opts.get("point"));
        }
    }

    public String jsGet_label() {
        // Reads the same base text field as jsGet_text.
        return getText();
    }

    public void jsSet_label(Object label) {
        // Writes the shared text field, so a later assignment to text replaces this value.
        setText(String.valueOf(label));
    }

    public String jsGet_text() {
        return getText();
    }

    public void jsSet_text(Object text) {
        setText(String.valueOf(text));
    }

    public int jsGet_zindex() {
        return getZIndex();
    }

    public void jsSet_zindex(Object zindex) {
        setZIndex(String.valueOf(zindex));
    }

    public int jsGet_fontSize() {
        // Font size reads back as an int, while the setter passes text.
        return getFontSize();
    }

    public void jsSet_fontSize(Object fontSize) {
        setFontSize(String.valueOf(fontSize));
    }

    public String jsGet_fontColor() {
        return getFontColor();
    }

    public void jsSet_fontColor(Object fontColor) {
        setFontColor(String.valueOf(fontColor));
    }

    public String jsGet_bgColor() {
        return getBgColor();
    }

    public void jsSet_bgColor(Object bgColor) {
        setBgColor(String.valueOf(bgColor));
    }

    public float jsGet_rotate() {
        // Rotation reads back as a float here, unlike the marker overlay's int rotate.
        return getRotate();
    }

    public void jsSet_rotate(Object rotate) {
        setRotate(String.valueOf(rotate));
    }

    public NativeArray jsGet_point() {
        // A new script array wraps the base point array on each read.
        return new NativeArray(getPoint());
    }

    public void jsSet_point(Object point) {
        setPoint(String.valueOf(point));
    }

    public void jsFunction_remove() {
        removeOverlay();
    }

}
