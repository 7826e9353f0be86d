/*
 * Script class Waiting over the loading dialog. Construction passes its argument to the base, and
 * close dismisses the dialog.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.LoadingDialog;

public class JsWaiting extends LoadingDialog {

    @Override
    public String getClassName() {
        return "Waiting";
    }

    @Override
    public void jsConstructor(Object params) {
        super.jsConstructor(params);
    }

    public void jsFunction_close() {
        super.dismiss();
    }
}
