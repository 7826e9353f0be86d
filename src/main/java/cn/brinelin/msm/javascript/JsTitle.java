/*
 * Exposes the title bar to scripts as the Rhino class Title, with methods that add a component to
 * or remove it from the left, center or right section. Each add and remove method acts only when
 * its argument is a UiComponent and quietly ignores anything else. remove(component) differs: it
 * first passes its argument to the owning page's $ and then takes the result out of all three
 * sections.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.TitleBar;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

public class JsTitle extends TitleBar {
    /**
     * Static Rhino method: it receives the raw arguments and the calling object and forwards both
     * to WidgetUtil.callView.
     */
    public static Object jsFunction_css(Context script, Scriptable instance, final Object[] args, final Function fun) {
        return WidgetUtil.callView(instance, args);
    }

    @Override
    public String getClassName() {
        return "Title";
    }

    @Override
    public void jsConstructor() {
        super.jsConstructor();
    }

    public void jsFunction_addLeft(Object left) {
        if (left instanceof UiComponent) {
            addLeft((UiComponent) left);
        }
    }

    public void jsFunction_removeLeft(Object left) {
        if (left instanceof UiComponent) {
            removeLeft((UiComponent) left);
        }
    }

    public void jsFunction_addCenter(Object center) {
        if (center instanceof UiComponent) {
            addCenter((UiComponent) center);
        }
    }

    public void jsFunction_removeCenter(Object center) {
        if (center instanceof UiComponent) {
            removeCenter((UiComponent) center);
        }
    }

    public void jsFunction_addRight(Object right) {
        if (right instanceof UiComponent) {
            addRight((UiComponent) right);
        }
    }

    public void jsFunction_removeRight(Object right) {
        if (right instanceof UiComponent) {
            removeRight((UiComponent) right);
        }
    }

    /**
     * The page lookup result is type-checked, and that result is what gets removed from
     * the title sections.
     */
    public void jsFunction_remove(Object component) {
        // super.page is cast to JsPage, so a title whose page is of another type throws
        // ClassCastException here.
        Object found = ((JsPage) super.page).$(component);
        if (found instanceof UiComponent) {
            removeLeft((UiComponent) found);
            removeCenter((UiComponent) found);
            removeRight((UiComponent) found);
        }
    }
}
