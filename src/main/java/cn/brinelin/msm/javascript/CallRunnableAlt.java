/*
 * Captures a Rhino context, a script function and its arguments in the constructor, and run hands
 * all three to ContactsHelper.callFunction whenever the Runnable executes.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;

import app.bridge.ContactsHelper;

final class CallRunnableAlt implements Runnable {
    final Context scope;
    final Scriptable function;
    final Object[] args;

    CallRunnableAlt(Context scope, Scriptable function, Object[] args) {
        this.scope = scope;
        this.function = function;
        this.args = args;
    }

    @Override
    public void run() {
        ContactsHelper.callFunction(scope, function, args);
    }
}
