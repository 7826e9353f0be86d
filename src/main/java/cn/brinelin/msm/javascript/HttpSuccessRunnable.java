/*
 * Delivers a POST task's response text to the script. run calls the task's success callback with
 * its scope, host and script object, and with the result as the only argument. Any exception is
 * shown in an error dialog.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.ErrorDialogs;

class HttpSuccessRunnable implements Runnable {
    final JsHttp.PostTask owner;
    final String result;

    HttpSuccessRunnable(JsHttp.PostTask owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            owner.successCallback.call(owner.scope, owner.host, owner.jsObject, new Object[]{result});
        } catch (Exception e) {
            ErrorDialogs.showJsError(owner.host, e);
        }
    }
}
