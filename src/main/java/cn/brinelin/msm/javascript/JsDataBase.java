/*
 * Exposes a database to scripts as the DataBase class, whose transaction call hands a script
 * function to runTransaction along with the UI.
 */
package cn.brinelin.msm.javascript;

import app.bridge.WebSqlDatabase;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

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
	public static void jsFunction_transaction(Context s,
			Scriptable scope, Object[] args, Function f) {
		AppUi ui = WidgetUtil.unwrapWidget(scope);
		// At least one argument is expected. When the first is not a Function, nothing runs and no
		// error reaches the script.
		if (args[0] instanceof Function)
			runTransaction(s, ui, scope, args);
	}
}
