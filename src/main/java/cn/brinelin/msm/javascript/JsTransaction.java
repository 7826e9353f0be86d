/*
 * Exposes a SQL transaction to scripts as the Rhino class Transaction. executeSql is a static
 * Rhino method, so it receives the calling object and the raw arguments. It passes the context,
 * the widget unwrapped from that object, the object itself and the arguments to the inherited
 * execute. Any exception reaches the script caller.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.bridge.SqlTransaction;

import app.diagnostic.WidgetUtil;

public class JsTransaction extends SqlTransaction {

    public static void jsFunction_executeSql(
            Context script,
            Scriptable instance,
            final Object[] args,
            final Function fun)
            throws Exception {

        execute(script, WidgetUtil.unwrapWidget(instance), instance, args);
    }

    @Override
    public String getClassName() {
        return "Transaction";
    }

    @Override
    public void jsConstructor(Object config) {
        super.jsConstructor(config);
    }
}
