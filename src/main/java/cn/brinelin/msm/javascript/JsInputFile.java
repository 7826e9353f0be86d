package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.FileField;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * Script binding for a file input; the script type name is "InputFile" and the
 * jsGet_/jsSet_/jsFunction_ members form its script-side properties and methods.
 */
public class JsInputFile extends FileField {

	@Override
	public String getClassName() {
		return "InputFile";
	}

	/**
	 * @z.api InputFile() 构造函数
	 * @z.en
	 * @z.type function 返回值类型为function
	 * @z.param data NativeObject 类型的参数
	 * @z.example var data={"id":"inputfile_01","name":"inputfile_mylocation","style":"position:absolute;top:2px;left:2px;width:100%;height:20px;caret-color:black;text-align:left;","value":"上海市","remember":"false","readonly":"false","disabled":"false"}
	 */
	public void jsConstructor(Object data) {// from js
		// The base widget is set up before any attribute is applied, so the setters below act on
		// an initialised field.
		super.jsConstructor();
		initAttributes(data);
	}

	/**
	 * Only a NativeObject argument is read; any other argument leaves the field with the base
	 * defaults.
	 */
	private void initAttributes(Object data) {
		if (data instanceof NativeObject) {
			NativeObject d = (NativeObject) data;
			// Attributes are applied in a fixed order: id and name, then style, value and the flag
			// attributes.
			this.jsSet_id(WidgetUtil.getString(d, "id"));
			this.jsSet_name(WidgetUtil.getString(d, "name"));
			this.jsSet_style(WidgetUtil.getString(d, "style"));
			this.jsSet_value(WidgetUtil.getString(d, "value"));
			this.jsSet_remember(WidgetUtil.getString(d, "remember"));
			this.jsSet_readonly(WidgetUtil.getString(d, "readonly"));
			this.jsSet_disabled(WidgetUtil.getString(d, "disabled"));
		}
	}

	/**
	 * @z.api id
	 * @z.en id
	 * @z.zh id
	 * @z.type String
	 * @z.attr get/set
	 */
	public String jsGet_id() {
		return this.getId();
	}

	public void jsSet_id(Object id) {
		// String.valueOf turns a null id into the text "null", so an absent key still sets an id.
		this.setId(String.valueOf(id));
	}

	/**
	 * @z.api name
	 * @z.en name
	 * @z.zh name
	 * @z.type String
	 * @z.attr get/set
	 */
	public void jsSet_name(Object name) {
		this.setName(String.valueOf(name));
	}

	public String jsGet_name() {
		return this.getName();
	}

	/**
	 * @z.api style
	 * @z.en style
	 * @z.zh style
	 * @z.type String
	 * @z.attr get/set
	 */
	public String jsGet_style() {
		return this.getStyle();
	}

	public void jsSet_style(Object data) {
		// Non-string styles are ignored, so the current style is kept.
		if (data instanceof String) {
			this.setStyle(String.valueOf(data));
		}
	}

	/**
	 * @z.api value
	 * @z.en the field value
	 * @z.zh 控件的value
	 * @z.type String
	 * @z.attr get/set
	 */
	public String jsGet_value() {
		return this.getValue2();
	}

	public void jsSet_value(Object v) {
		// Only strings are accepted; numbers and other values leave the value unchanged.
		if ((v instanceof String)) {
			this.setValueText(String.valueOf(v));
		}
	}

	/**
	 * @z.api remember
	 * @z.en
	 * @z.zh
	 * @z.type Boolean
	 * @z.attr get/set
	 */
	public boolean jsGet_remember() {
		return this.isActive();
	}

	public void jsSet_remember(Object data) {
		// The flag is passed on as text, e.g. "false" from the constructor data; null becomes
		// "null".
		this.restoreValue(String.valueOf(data));
	}

	/**
	 * @z.api readonly
	 * @z.en
	 * @z.zh
	 * @z.type Boolean
	 * @z.attr get/set
	 */
	public boolean jsGet_readonly() {
		return this.isReadOnly();
	}

	public void jsSet_readonly(Object data) {
		this.setReadOnly2(String.valueOf(data));
	}

	/**
	 * @z.api disabled
	 * @z.en
	 * @z.zh
	 * @z.type Boolean
	 * @z.attr get/set
	 */
	public boolean jsGet_disabled() {
		return this.bindToForm();
	}

	public void jsSet_disabled(Object data) {
		this.setDisabled(String.valueOf(data));
	}

	/**
	 * Static script function; the work is handed to WidgetUtil.callView with the call's scope and
	 * arguments.
	 */
	public static Object jsFunction_css(Context cx, Scriptable scope, Object[] args,
			Function func) {
		return WidgetUtil.callView(scope, args);
	}

	/**
	 * @z.api focus
	 * @z.en focus() method
	 * @z.zh 使控件获得焦点
	 * @z.type function
	 */
	public void jsFunction_focus() {
		super.giveFocus();
	}

	/**
	 * @z.api blur
	 * @z.en blur() method
	 * @z.zh 使控件失去焦点
	 * @z.type function
	 */
	public void jsFunction_blur() {
		super.releaseFocus();
	}
}
