/*
 * Runnable handed to the UI thread by the three-argument transaction path; like ErrorCallbackTask,
 * it passes the exception's message to the script error callback and shows a script error dialog
 * if that callback throws.
 */
package app.bridge;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

final class ErrorCallbackTask2 implements Runnable {
    final Function errCbFunc;
    final Context runtime;
    final AppUi host;
    final Scriptable self;
    final Exception e;

    ErrorCallbackTask2(Function errCbFunc, Context runtime, AppUi host, Scriptable self,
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
            // The exception's message is the callback's only argument, and a null message is
            // passed as null.
            errCbFunc.call(runtime, host, self, new String[] {
                e.getMessage()
            });
        } catch (Exception e2) {
            ErrorDialogs.showJsError(host, e2);
        }
    }
}
