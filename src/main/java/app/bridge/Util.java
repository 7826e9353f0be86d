/*
 * Script object named Util whose constructor caches its host AppUi, that host's activity, and its
 * page listener as the Rhino context; no other methods are defined here.
 */
package app.bridge;

import android.app.Activity;

import cn.brinelin.msm.ui.AppUi;

import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Context;

public class Util extends ScriptableObject {
    private Activity activity;
    private AppUi host;
    private Context scope;

    @Override
    public String getClassName() {
        return "Util";
    }

    public void jsConstructor() {
        this.host = WidgetUtil.unwrapWidget(this);
        this.activity = this.host.getActivity();
        this.scope = this.host.getPageListener();
    }
}
