/*
 * Exposes a plain labelled overlay to Rhino scripts, with a label and a point. Options are read
 * through WidgetUtil.getString and passed to the same setters scripts use.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.NormalOverlay;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

public class JsBmapNormalOverlay extends NormalOverlay {

    @Override
    public String getClassName() {
        return "NormalOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyNormalOptions(options);
    }

    /**
     * Label is applied before point; both setters run whether or not the key is present.
     */
    private void applyNormalOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_label(WidgetUtil.getString(opts, "label"));
            jsSet_point(WidgetUtil.getString(opts, "point"));
        }
    }

    public String jsGet_label() {
        return getLabel();
    }

    public void jsSet_label(Object label) {
        // String.valueOf turns a null label into the text "null".
        setLabel(String.valueOf(label));
    }

    public NativeArray jsGet_point() {
        // Builds a new script array around the base point array on every read.
        return new NativeArray(getPoint());
    }

    public void jsSet_point(Object point) {
        setPoint(String.valueOf(point));
    }

}
