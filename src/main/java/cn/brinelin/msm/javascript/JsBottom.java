/*
 * Exposes a footer component to Rhino scripts under the class name Bottom. Construction performs
 * only the base setup, and css() hands its call to WidgetUtil.callView.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.FooterComponent;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

public class JsBottom extends FooterComponent {

    @Override
    public String getClassName() {
        return "Bottom";
    }

    public void jsConstructor(Object config) {
        // The config argument is accepted but not used.
        super.jsConstructor();
    }

    /**
     * Uses Rhino's static variable-argument form. Rhino fills the second parameter, named scope
     * here, with the object css() was called on, and args holds every script argument; both go to
     * WidgetUtil.callView, whose result is returned to the script.
     */
    public static Object jsFunction_css(Context ctx, Scriptable scope, Object[] args, Function fun) {
        return WidgetUtil.callView(scope, args);
    }

}
