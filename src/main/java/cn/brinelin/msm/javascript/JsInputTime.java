package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.TimePickerView;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * Script binding for a time picker, exposed as "InputTime"; it adds a format attribute for the
 * time pattern.
 */
public class JsInputTime extends TimePickerView {

	@Override
	public String getClassName() {
		return "InputTime";
	}

	/**
	 * @z.api InputTime() 构造函数
	 * @z.en
	 * @z.type function 返回值类型为function
	 * @z.param data NativeObject 类型的参数
	 * @z.example var data ={"id": "inputTime_01","name": "Date_mylocation_01","value": "20:20:20","style": "position:absolute;top:2px;left:2px;width:100%;height:20px;caret-color:black;text-align:left;","remember": "false","format": "hh:mm:ss","placeholder": "place holder","readonly": "false","disabled": "false"}
	 */
	public void jsConstructor(Object data) {// from js
		super.jsConstructor();
		initAttributes(data);
	}

	/**
	 * Only a NativeObject is read; the format is applied after the value, and maxlength is not read
	 * from the data.
	 */
	private void initAttributes(Object data) {
		if (data instanceof NativeObject) {
			NativeObject d = (NativeObject) data;
			this.jsSet_id(WidgetUtil.getString(d, "id"));
			this.jsSet_name(WidgetUtil.getString(d, "name"));
			this.jsSet_style(WidgetUtil.getString(d, "style"));
			this.jsSet_value(WidgetUtil.getString(d, "value"));
			this.jsSet_remember(WidgetUtil.getString(d, "remember"));
			this.jsSet_format(WidgetUtil.getString(d, "format"));
			this.jsSet_placeholder(WidgetUtil.getString(d, "placeholder"));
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

	/**
	 * Only strings are accepted, e.g. "20:20:20"; other types leave the value unchanged.
	 */
	public void jsSet_value(Object v) {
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
		this.restoreValue(String.valueOf(data));
	}

	/**
	 * @z.api format
	 * @z.en
	 * @z.zh
	 * @z.type String
	 * @z.attr get/set
	 */
	public String jsGet_format() {
		return this.getTimeFormat();
	}

	public void jsSet_format(Object data) {
		// A pattern such as "hh:mm:ss" is passed on as text; null becomes "null".
		this.setTimeFormat(String.valueOf(data));
	}

	/**
	 * @z.api placeholder
	 * @z.en
	 * @z.zh
	 * @z.type String
	 * @z.attr get/set
	 */
	public String jsGet_placeholder() {
		return this.getHint2();
	}

	public void jsSet_placeholder(Object data) {
		this.setHint2(String.valueOf(data));
	}

	/**
	 * @z.api maxlength
	 * @z.en
	 * @z.zh
	 * @z.type Int
	 * @z.attr get/set
	 */
	public int jsGet_maxlength() {
		return this.getMaxLength();
	}

	public void jsSet_maxlength(Object data) {
		this.setMaxLength(String.valueOf(data));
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
	 * Exposed to scripts as focus(), which gives the picker focus.
	 */
	public void jsFunction_focus() {
		super.giveFocus();
	}

	/**
	 * Exposed to scripts as blur(), which takes focus from the picker.
	 */
	public void jsFunction_blur() {
		super.releaseFocus();
	}
}
