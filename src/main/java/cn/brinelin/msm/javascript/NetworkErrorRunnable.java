/*
 * Shows an exception thrown by a script error callback through ErrorDialogs.showJsError, using the
 * host of the HttpFailureRunnable that caught it.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.ErrorDialogs;

class NetworkErrorRunnable implements Runnable {
    final HttpFailureRunnable owner;
    final Exception error;

    NetworkErrorRunnable(HttpFailureRunnable owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        ErrorDialogs.showJsError(owner.host, error);
    }
}
