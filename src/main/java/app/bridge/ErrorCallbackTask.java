package app.bridge;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.AppUi;

import script.ScriptArgs;
import script.ScriptFunction2;
import script.ScriptRuntime;

/**
 * Delivers a transaction failure to the script error callback as one string argument, the
 * exception message, which may be null.
 */
final class ErrorCallbackTask implements Runnable {
    final ScriptFunction2 errCbFunc;
    final ScriptRuntime runtime;
    final AppUi host;
    final ScriptArgs self;
    final Exception e;

    ErrorCallbackTask(ScriptFunction2 errCbFunc, ScriptRuntime runtime, AppUi host, ScriptArgs self,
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
            errCbFunc.call(runtime, host, self, new String[] {
                e.getMessage()
            });
        } catch (Exception e) {
            // Errors raised by the callback itself are shown as a script error dialog instead of
            // propagating on the UI thread.
            ErrorDialogs.showJsError(host, e);
        }
    }
}
