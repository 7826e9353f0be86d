package cn.brinelin.msm.javascript;

import script.ScriptArgs;
import script.ScriptRuntime;

import app.bridge.ContactsHelper;

/**
 * Same as CallRunnable: the script call is deferred to whichever thread runs it.
 */
final class CallRunnableAlt implements Runnable {
    final ScriptRuntime scope;
    final ScriptArgs function;
    final Object[] args;

    CallRunnableAlt(ScriptRuntime scope, ScriptArgs function, Object[] args) {
        this.scope = scope;
        this.function = function;
        this.args = args;
    }

    @Override
    public void run() {
        ContactsHelper.callFunction(scope, function, args);
    }
}
