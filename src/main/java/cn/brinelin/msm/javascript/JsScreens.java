/*
 * Manages a set of Screen objects for scripts under the name "Screens", forwarding add, remove and
 * clear to the ScreensView base. Only JsScreen instances are passed on; add and remove ignore any
 * other argument.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.ScreensView;

public class JsScreens extends ScreensView {

    @Override
    public String getClassName() {
        return "Screens";
    }

    @Override
    public void jsConstructor() {
        super.jsConstructor();
    }

    public void jsFunction_add(Object item) {
        if ((item instanceof JsScreen)) {
            super.addScreen((JsScreen) item);
        }
    }

    public void jsFunction_remove(Object item) {
        if ((item instanceof JsScreen)) {
            super.removeScreen((JsScreen) item);
        }
    }

    public void jsFunction_clear() {
        super.clearScreens();
    }
}
