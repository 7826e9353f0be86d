/*
 * Wraps a form widget as the script class Form: the action URL property, field and value arrays,
 * serialization, validation and a static submit. Scripts call submit on the form object; Rhino
 * hands that object in, and it is unwrapped to the page widget whose activity runs the submission.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.FormWidget;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * 表单
 */
public class JsForm extends FormWidget {

	@Override
	public String getClassName() {
		return "Form";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
		readConfig(config);
	}

	private void readConfig(Object config) {
		if (config instanceof NativeObject) {
			NativeObject jo = (NativeObject) config;
		}
	}

	// 表单提交的链接
	public String jsGet_action() {
		return getActionUrl();
	}

	public void jsSet_action(Object value) {
		// String.valueOf stores any value as text, so null becomes "null".
		setActionUrl(String.valueOf(value));
	}

	// 表单的 input 元素数组
	public NativeArray jsFunction_inputs() {
		return jsGet_elements();
	}

	// 表单的 input 元素数组
	public NativeArray jsGet_elements() {
		// A new NativeArray is built on every read, so each inputs() or elements access returns a
		// fresh array.
		return new NativeArray(getFields().toArray(new Object[0]));
	}

	// 将表单的值序列化为一个字符串
	public String jsFunction_serialize() {
		return toEncodedString();
	}

	// 获得表单的值
	public NativeArray jsFunction_values() {
		return new NativeArray(getValues().toArray(new Object[0]));
	}

	/**
	 * 提交表单，可传入两个回调函数
	 */
	public static Object jsFunction_submit(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		AppUi page = WidgetUtil.unwrapWidget(scope);
		// With no arguments there are no callbacks; exactly two arguments are cast to Function and
		// passed on, while one or three arguments do nothing.
		if (args.length == 0) {
			doSubmit(runtime, page.getActivity(), page, scope, null, null);
		} else if (args.length == 2) {
			doSubmit(runtime, page.getActivity(), page, scope, (Function) args[0], (Function) args[1]);
		}
		// Returns the object submit was called on, so calls can chain.
		return scope;
	}

	// 校验表单
	public boolean jsFunction_validate() {
		return this.isValid();
	}
}
