/*
 * Gives scripts a UI object that looks widgets up by id. jsConstructor must run first: it caches
 * the unwrapped AppUi together with its Android context and page listener. get stringifies the id
 * before asking that AppUi.
 */
package cn.brinelin.msm.javascript;

import android.content.Context;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.ScriptableObject;

import app.diagnostic.WidgetUtil;

public class JsUI extends ScriptableObject {

    @Override
    public String getClassName() {
        return "UI";
    }

    /**
     * This is the Android context, distinct from the Rhino Context held in scope.
     */
    protected Context context;

    protected org.mozilla.javascript.Context scope;
    private AppUi manager;

    public void jsConstructor() {
        manager = WidgetUtil.unwrapWidget(this);
        context = manager.getContext();
        scope = manager.getPageListener();
    }

    public UiComponent jsFunction_get(Object id) {
        return manager.getWidget(String.valueOf(id));
    }
}
