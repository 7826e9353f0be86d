/*
 * Acts as the page object scripts talk to, registered under the class name Imag. It resolves
 * widgets by instance, id or name ($, $N, $NS, $F) and creates widgets from a type name or markup
 * ($C). It also shows alert, confirm and hint dialogs. exec lets a WebView's JavaScript run script
 * on the page by handing it to the UI thread.
 */
package cn.brinelin.msm.javascript;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.brinelin.msm.ui.FormField;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

public class JsPage extends AppUi {
	public JsPage(Activity activity, org.mozilla.javascript.Context rt) {
		super(activity, rt);
	}

	public JsPage(Context context, org.mozilla.javascript.Context rt) {
		super(context, rt);
	}

	@Override
	public String getClassName() {
		return "Imag";
	}

	/**
	 * A widget passed in is returned as it is, a string is treated as an id, and anything else
	 * yields null.
	 */
	public UiComponent $(Object p) {// 根据Id或实例取当前页面的元素
		if (p instanceof UiComponent) {
			return (UiComponent) p;
		} else if (p instanceof String) {
			return super.getWidget((String) p);
		}
		return null;
	}

	/**
	 * Rhino passes the calling object as scope in this variable-argument form, and the page is
	 * recovered from it. A single string holding both < and >, such as <div>, is built as a list
	 * item from markup; any other single string is a type name created without options. With two
	 * arguments the second holds the options for the type named by the first. Other forms return
	 * null.
	 */
	public static Object $C(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args,
			Function ctor) {// 新建widget对象
		AppUi page = WidgetUtil.unwrapWidget(scope);
		if(args.length==1){
			if(args[0] instanceof String){
				String arg=(String) args[0];
				if(arg.contains("<")&&arg.contains(">")){
					return WidgetUtil.createListItem(page, arg,null);
				}else{
					return WidgetUtil.createElement(page,arg,(Object)null);
				}
			}
		}else if(args.length==2){
			if(args[0] instanceof String){
				return WidgetUtil.createElement(page,(String)args[0],args[1]);
			} 
		} 
		return null;
	}

	public Object $N(Object p) {
		if (p instanceof String) {
			String name = String.valueOf(p);
			ScriptableObject widget = findWidgetByName(name);
			// Returns an empty script object rather than null, so script can read properties of a
			// missing widget without a null check.
			if (widget == null) {
				return new NativeObject();
			}
			return widget;
		}
		return new NativeObject();
	}

	public List<UiComponent> $NS(Object p) {
		if (p instanceof String) {
			String name = String.valueOf(p);
			return findWidgetsByName(name);
		}
		// Non-string input gives an empty list rather than null.
		return new ArrayList<UiComponent>();
	}

	public String $F(Object options) {
		String value = null;
		if (options instanceof FormField) {
			FormField widget = (FormField) options;
			value = widget.getValueText();
		} else if (options instanceof String) {
			String name = (String) options;
			// Looks up by id first and falls back to name; the result stays null unless the widget
			// is a form field.
			UiComponent obj = getWidget(name);
			if (obj == null) {
				obj = findWidgetByName(name);
			}
			if (obj instanceof FormField) {
				FormField widget = (FormField) obj;
				value = widget.getValueText();
			}
		}
		return value;
	}

	public void alert(Object message) {
		super.alert(String.valueOf(message));
	}

	public static boolean confirm(org.mozilla.javascript.Context rt, Scriptable scope,
			Object[] args, Function func) {
		AppUi page = (AppUi) scope;
		boolean b = false;
		int len = args.length;
		if (len == 1) {
			String message = String.valueOf(args[0]);
			b = page.confirm(message);
		} else if (len == 2) {
			// With two arguments only the OK callback is used, and only if it is a function.
			Function okAction = null;
			if (args[1] instanceof Function) {
				okAction = (Function) args[1];
			}
			String message = String.valueOf(args[0]);
			b = page.confirm(message, okAction, null, rt, scope);
		} else {
			Function okAction = null;
			Function cancelAction = null;
			// With three or more arguments both callbacks are used only when both are functions;
			// otherwise neither is.
			if (args[1] instanceof Function
					&& args[2] instanceof Function) {
				okAction = (Function) args[1];
				cancelAction = (Function) args[2];
			}
			String message = String.valueOf(args[0]);
			b = page.confirm(message, okAction, cancelAction, rt, scope);
		}
		return b;
	}

	public void hint(Object message) {
		super.hint(String.valueOf(message));
	}

	public void log(Object message) {
		super.log(String.valueOf(message));
	}

	@Override
	public void exit() {
		super.exit();
	}
	
	@Override
	public void quit(){
		super.quit();
	}

	/**
	 * Methods marked for a WebView's JavaScript are called on a background thread, so the script
	 * is posted to the UI thread rather than run here. Context.enter is paired with the exit in
	 * finally, and errors thrown while scheduling are shown through ErrorDialogs.
	 */
	@JavascriptInterface
	public void exec(final String js) {
		org.mozilla.javascript.Context.enter();
		try {
			org.mozilla.javascript.Context rt = getPageListener();
			getActivity().runOnUiThread(new PageExecRunnable(this,rt,js));
		} catch (Exception e) {
			ErrorDialogs.showJsError(this, e);
		} finally {
			org.mozilla.javascript.Context.exit();
		}
	}
	
}
