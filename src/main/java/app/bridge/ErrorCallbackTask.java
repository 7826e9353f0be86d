/*
 * Runnable handed to the UI thread by the two-argument transaction path; it passes an exception's
 * message to a script error callback and shows a script error dialog if that callback itself
 * throws.
 */
package app.bridge;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

final class ErrorCallbackTask implements Runnable {
    final Function errCbFunc;
    final Context runtime;
    final AppUi host;
    final Scriptable self;
    final Exception e;

    ErrorCallbackTask(Function errCbFunc, Context runtime, AppUi host, Scriptable self,
            Exception e) {
        this.errCbFunc = errCbFunc;
        this.runtime = runtime;
        this.host = host;
        this.self = self;
        this.e = e;
    }

    @Override
    public void run() {
        try {
            // The callback is called with the captured Rhino Context and the host as scope; a null
            // exception message becomes a null argument.
            errCbFunc.call(runtime, host, self, new String[] {
                e.getMessage()
            });
        } catch (Exception e) {
            ErrorDialogs.showJsError(host, e);
        }
    }
}
