package app.bridge;

import android.app.Activity;

import cn.brinelin.msm.ui.PageController;

import app.diagnostic.WidgetUtil;

import script.PluginBase;
import script.ScriptRuntime;

/**
 * Caches the host, its activity and its script scope when constructed from script.
 */
public class Util extends PluginBase {
    private Activity activity;
    private PageController host;
    private ScriptRuntime scope;

    @Override
    public String getClassName() {
        return "Util";
    }

    /**
     * Must run before the cached fields are used, since they are null until then.
     */
    public void jsConstructor() {
        this.host = WidgetUtil.unwrapWidget(this);
        this.activity = this.host.getActivity();
        this.scope = this.host.getPageListener();
    }
}
