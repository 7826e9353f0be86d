package cn.brinelin.msm.javascript;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.brinelin.msm.ui.FormField;
import cn.brinelin.msm.ui.PageController;
import cn.brinelin.msm.ui.UiComponent;

import dg.bs_2;
import dg.cs_2;
import dg.ct_2;
import dg.k_2;
import dg.z_2;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Page object exposed to scripts, providing element lookup, creation, dialogs and script
 * execution.
 */
public class JsPage extends PageController {
	public JsPage(Activity activity, k_2 rt) {
		super(activity, rt);
	}

	public JsPage(Context context, k_2 rt) {
		super(context, rt);
	}

	@Override
	public String getClassName() {
		return "Imag";
	}

	/**
	 * Instances are returned unchanged, strings are looked up by id, and anything else yields
	 * null.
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
	 * With one string argument, text containing both '<' and '>' is treated as list-item markup
	 * and anything else as a widget type name. With two arguments, the second supplies the
	 * options. Any other form returns null.
	 */
	public static Object $C(k_2 cx, cs_2 scope, Object[] args,
			z_2 ctor) {// 新建widget对象
		PageController page = WidgetUtil.unwrapWidget(scope);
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

	/**
	 * Never returns null: an empty script object stands in when no widget matches, so scripts can
	 * read properties without a null check.
	 */
	public Object $N(Object p) {
		if (p instanceof String) {
			String name = String.valueOf(p);
			ct_2 widget = findWidgetByName(name);
			if (widget == null) {
				return new bs_2();
			}
			return widget;
		}
		return new bs_2();
	}

	public List<UiComponent> $NS(Object p) {
		if (p instanceof String) {
			String name = String.valueOf(p);
			return findWidgetsByName(name);
		}
		return new ArrayList<UiComponent>();
	}

	/**
	 * Looks up by id first and then by name; returns null for anything that is not a form field.
	 */
	public String $F(Object options) {
		String value = null;
		if (options instanceof FormField) {
			FormField widget = (FormField) options;
			value = widget.buildLayout();
		} else if (options instanceof String) {
			String name = (String) options;
			UiComponent obj = getWidget(name);
			if (obj == null) {
				obj = findWidgetByName(name);
			}
			if (obj instanceof FormField) {
				FormField widget = (FormField) obj;
				value = widget.buildLayout();
			}
		}
		return value;
	}

	public void alert(Object message) {
		super.alert(String.valueOf(message));
	}

	/**
	 * One argument shows a blocking confirm. Two arguments attach an OK callback. Three or more
	 * attach OK and cancel callbacks, but only when both are functions.
	 */
	public static boolean confirm(k_2 rt, cs_2 scope,
			Object[] args, z_2 func) {
		PageController page = (PageController) scope;
		boolean b = false;
		int len = args.length;
		if (len == 1) {
			String message = String.valueOf(args[0]);
			b = page.confirm(message);
		} else if (len == 2) {
			z_2 okAction = null;
			if (args[1] instanceof z_2) {
				okAction = (z_2) args[1];
			}
			String message = String.valueOf(args[0]);
			b = page.confirm(message, okAction, null, rt, scope);
		} else {
			z_2 okAction = null;
			z_2 cancelAction = null;
			// With zero arguments this branch is taken and indexing args throws.
			if (args[1] instanceof z_2
					&& args[2] instanceof z_2) {
				okAction = (z_2) args[1];
				cancelAction = (z_2) args[2];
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
	 * Called from WebView JavaScript off the UI thread, so the script runs on the UI thread
	 * through a runnable.
	 */
	@JavascriptInterface
	public void exec(final String js) {
		// Enters a script context for this thread; the finally block always leaves it, even when
		// posting fails.
		k_2.b();
		try {
			k_2 rt = getScriptContext();
			getActivity().runOnUiThread(new PageExecRunnable(this,rt,js));
		} catch (Exception e) {
			ErrorDialogs.showJsError(this, e);
		} finally {
			k_2.c();
		}
	}
	
}
