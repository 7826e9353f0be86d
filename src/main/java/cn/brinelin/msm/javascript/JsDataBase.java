package cn.brinelin.msm.javascript;

import app.bridge.WebSqlDatabase;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.AppUi;

import script.ScriptArgs;
import script.ScriptFunction2;
import script.ScriptRuntime;

public class JsDataBase extends WebSqlDatabase {

	@Override
	public String getClassName() {
		return "DataBase";
	}

	@Override
	public void jsConstructor(Object obj) {
		super.jsConstructor(obj);
	}

	// ============functions==================
	public static void jsFunction_transaction(ScriptRuntime s,
			ScriptArgs scope, Object[] args, ScriptFunction2 f) {
		AppUi ui = WidgetUtil.unwrapWidget(scope);
		// The transaction runs only when the first argument is a function; an empty argument array
		// throws here.
		if (args[0] instanceof ScriptFunction2)
			runTransaction(s, ui, scope, args);
	}
}
