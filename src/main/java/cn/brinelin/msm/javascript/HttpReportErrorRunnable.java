/*
 * Reports an exception from a JsHttp POST task by handing it, with the task's host, to
 * ErrorDialogs.showJsError when the Runnable runs.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.ErrorDialogs;

class HttpReportErrorRunnable implements Runnable {
    final JsHttp.PostTask owner;
    final Exception error;

    HttpReportErrorRunnable(JsHttp.PostTask owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        ErrorDialogs.showJsError(owner.host, error);
    }
}
