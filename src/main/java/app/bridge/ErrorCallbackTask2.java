package app.bridge;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.AppUi;

import script.ScriptArgs;
import script.ScriptFunction2;
import script.ScriptRuntime;

/**
 * Same role as ErrorCallbackTask, used when the script also supplied a success callback.
 */
final class ErrorCallbackTask2 implements Runnable {
    final ScriptFunction2 errCbFunc;
    final ScriptRuntime runtime;
    final AppUi host;
    final ScriptArgs self;
    final Exception e;

    ErrorCallbackTask2(ScriptFunction2 errCbFunc, ScriptRuntime runtime, AppUi host, ScriptArgs self,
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
        } catch (Exception e2) {
            // A failing error callback is reported through a dialog rather than rethrown.
            ErrorDialogs.showJsError(host, e2);
        }
    }
}
