/*
 * Exposes a text view to scripts as the Label class. The constructor accepts either an object of
 * properties or a plain string used as the text. Each property accessor forwards to the
 * HtmlTextView base. Setters convert the script value with String.valueOf before passing it on,
 * except style, which only accepts strings. The static css and transition functions pass the
 * calling object and their arguments to WidgetUtil.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.HtmlTextView;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

/**
 * The JsLabel class implements the scriptable Label object.
 */
public class JsLabel extends HtmlTextView {

    @Override
    public String getClassName() {
        // Scripts construct this class through this name, and it is the class name reported for
        // its instances.
        return "Label";
    }

    /**
     * The base constructor runs before any property is applied. A cfg that is neither an object
     * nor a string leaves every property at the base default.
     */
    public void jsConstructor(Object cfg) {
        super.jsConstructor();
        applyProperties(cfg);
    }

    private void applyProperties(Object cfg) {
        // Every key is passed to its setter, whether or not the object defines it. Most setters
        // stringify the value with String.valueOf, so an absent key can arrive as a string rather
        // than being skipped.
        if (cfg instanceof NativeObject) {
            NativeObject fields = (NativeObject) cfg;
            jsSet_id(fields.get("id"));
            jsSet_style(fields.get("style"));
            jsSet_text(fields.get("text"));
            jsSet_maxlines(fields.get("maxlines"));
            jsSet_face(fields.get("face"));
            jsSet_copyable(fields.get("copyable"));
            jsSet_onclick(fields.get("onclick"));

        } else if (cfg instanceof String) {
            jsSet_text(String.valueOf(cfg));
        }
    }

    public String jsGet_id() {
        return super.getId();
    }

    public void jsSet_id(Object id) {
        super.setId(String.valueOf(id));
    }

    public String jsGet_style() {
        return super.getStyle();
    }

    /**
     * Non-string values, null included, are ignored, so the current style is kept.
     */
    public void jsSet_style(Object style) {
        if (style instanceof String) {
            super.setStyle(String.valueOf(style));
        }
    }

    public String jsGet_text() {
        return super.getText2();
    }

    public void jsSet_text(Object text) {
        super.setText2(String.valueOf(text));
    }

    public int jsGet_maxlines() {
        return super.getMaxLines();
    }

    /**
     * The limit is handed over as text, for example 3 becomes "3", and parsing is left to the
     * base.
     */
    public void jsSet_maxlines(Object maxlines) {
        super.setMaxLines2(String.valueOf(maxlines));
    }

    public boolean jsGet_face() {
        return super.isHtmlEnabled();
    }

    /**
     * Booleans arrive as "true" or "false", and the base decides what other strings mean.
     */
    public void jsSet_face(Object face) {
        super.setHtmlEnabled(String.valueOf(face));
    }

    public boolean jsGet_copyable() {
        return super.isLongClickCopy();
    }

    public void jsSet_copyable(Object copyable) {
        super.setLongClickCopy(String.valueOf(copyable));
    }

    public Object jsGet_onclick() {
        return super.getHandler();
    }

    /**
     * The value is stored as given, with no check that it is a function or a handler name.
     */
    public void jsSet_onclick(Object cfg) {
        super.setHandler(cfg);
    }

    /**
     * In this static varargs form the second parameter receives the Label the script called css
     * on, and it is forwarded with the arguments.
     */
    public static Object jsFunction_css(Context cntx, Scriptable scope, Object[] args, Function ctorObj) {
        return WidgetUtil.callView(scope, args);
    }

    public static void jsFunction_transition(Context cntx, Scriptable scope, Object[] args, Function ctorObj) {
        WidgetUtil.applyAnimations(scope, args);
    }
}
