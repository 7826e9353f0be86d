/*
 * Reports an exception from a JsHttp GET task by passing it and the task's host to
 * ErrorDialogs.showJsError when run.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.ErrorDialogs;

class HttpErrorRunnable implements Runnable {
    final JsHttp.GetTask owner;
    final Exception error;

    HttpErrorRunnable(JsHttp.GetTask owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        ErrorDialogs.showJsError(owner.host, error);
    }
}
