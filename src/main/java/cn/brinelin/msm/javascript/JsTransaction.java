package cn.brinelin.msm.javascript;

import script.ScriptArgs;
import script.ScriptFunction2;
import script.ScriptRuntime;

import app.bridge.SqlTransaction;

import app.diagnostic.WidgetUtil;

public class JsTransaction extends SqlTransaction {

    /**
     * Unwraps the widget from the call arguments and hands the SQL arguments to the shared
     * execute; exceptions propagate to the script caller.
     */
    public static void jsFunction_executeSql(
            ScriptRuntime script,
            ScriptArgs instance,
            final Object[] args,
            final ScriptFunction2 fun)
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
