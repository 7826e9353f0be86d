/*
 * Defers one script function call so it can run later: run passes the stored Rhino context,
 * function and arguments to ContactsHelper.callFunction unchanged.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;

import app.bridge.ContactsHelper;

final class CallRunnable implements Runnable {
    final Context scope;
    final Scriptable function;
    final Object[] args;

    CallRunnable(Context scope, Scriptable function, Object[] args) {
        this.scope = scope;
        this.function = function;
        this.args = args;
    }

    @Override
    public void run() {
        ContactsHelper.callFunction(scope, function, args);
    }
}
