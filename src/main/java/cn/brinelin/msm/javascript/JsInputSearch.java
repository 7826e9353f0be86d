package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.SearchBox;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * Script binding for a search box, exposed as "InputSearch"; its handlers go to the SearchBox
 * setOnX setters, not the setOnXHandler ones.
 */
public class JsInputSearch extends SearchBox {

	@Override
	public String getClassName() {
		return "InputSearch";
	}

	/**
	 * @z.api InputSearch() 构造函数
	 * @z.en
	 * @z.type function 返回值类型为function
	 * @z.param data NativeObject 类型的参数
	 * @z.example var data ={"id": "inputsearch_01","name": "inputsearch_mylocation","style": "position:absolute;top:2px;left:2px;width:100%;height:20px;caret-color:black;text-align:left;","value": "上海","remember": "false","readonly": "false","disabled": "false","onchange":function(){console.info('onchange');},"onclick":function(){console.info('onclick');},"onfocus":function(){console.info('onfocus');},"onblur":function(){console.info('onblur');}}
	 */
	public void jsConstructor(Object data) {// from js
		super.jsConstructor();
		initAttributes(data);
	}

	/**
	 * Only a NativeObject is read; onsearchclick and maxlength are not read from the data and must be
	 * set through their properties.
	 */
	private void initAttributes(Object data) {
		if (data instanceof NativeObject) {
			NativeObject d = (NativeObject) data;
			this.jsSet_id(WidgetUtil.getString(d, "id"));
			this.jsSet_name(WidgetUtil.getString(d, "name"));
			this.jsSet_style(WidgetUtil.getString(d, "style"));
			this.jsSet_value(WidgetUtil.getString(d, "value"));
			this.jsSet_remember(WidgetUtil.getString(d, "remember"));
			this.jsSet_placeholder(WidgetUtil.getString(d, "placeholder"));
			this.jsSet_readonly(WidgetUtil.getString(d, "readonly"));
			this.jsSet_disabled(WidgetUtil.getString(d, "disabled"));
			// event
			this.jsSet_onchange(WidgetUtil.getFunction(d, "onchange"));
			this.jsSet_onclick(WidgetUtil.getFunction(d, "onclick"));
			this.jsSet_onfocus(WidgetUtil.getFunction(d, "onfocus"));
			this.jsSet_onblur(WidgetUtil.getFunction(d, "onblur"));
		}
	}

	/**
	 * @z.api onblur
	 * @z.en InputSearch框对失去焦点添加事件
	 * @z.zh InputSearch框对失去焦点添加事件
	 * @z.type Function|String
	 * @z.attr get/set
	 */
	public void jsSet_onblur(Object handler) {
		if ((handler instanceof Function)) {
			this.setOnBlur((Function) handler);
		}
	}

	public String jsGet_onblur() {
		return "onblur";
	}

	/**
	 * @z.api onfocus
	 * @z.en InputSearch框对获得焦点添加事件
	 * @z.zh InputSearch框对获得焦点添加事件
	 * @z.type Function|String
	 * @z.attr get/set
	 */
	public void jsSet_onfocus(Object handler) {
		if ((handler instanceof Function)) {
			this.setOnFocus((Function) handler);
		}
	}

	public String jsGet_onfocus() {
		return "onfocus";
	}

	/**
	 * @z.api onclick
	 * @z.en InputSearch框对单击添加事件
	 * @z.zh InputSearch框对单击添加事件
	 * @z.type Function|String
	 * @z.attr get/set
	 */
	public void jsSet_onclick(Object handler) {
		if ((handler instanceof Function)) {
			this.setHandler((Function) handler);
		}
	}

	public String jsGet_onclick() {
		return "onclick";
	}

	/**
	 * @z.api onsearchclick
	 * @z.en InputSearch图标单击添加事件
	 * @z.zh InputSearch图标单击添加事件
	 * @z.type Function|String
	 * @z.attr get/set
	 */
	public void jsSet_onsearchclick(Object handler) {
		// Fires for the search icon, separate from onclick on the box itself.
		if ((handler instanceof Function)) {
			this.setOnSearch((Function) handler);
		}
	}

	/**
	 * The getter returns the event name, not the stored handler.
	 */
	public String jsGet_onsearchclick() {
		return "onsearchclick";
	}

	/**
	 * @z.api onchange
	 * @z.en InputSearch框内容发生变化执行的事件
	 * @z.zh InputSearch框内容发生变化执行的事件
	 * @z.type Function|String
	 * @z.attr get/set
	 */
	public void jsSet_onchange(Object handler) {
		if ((handler instanceof Function)) {
			this.setOnChange((Function) handler);
		}
	}

	public String jsGet_onchange() {
		return "onchange";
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
		return this.getValueText();
	}

	public void jsSet_value(Object v) {
		// Only strings are accepted; unlike the number and text inputs, Doubles are ignored here.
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
	 * @z.api placeholder
	 * @z.en
	 * @z.zh
	 * @z.type String
	 * @z.attr get/set
	 */
	public String jsGet_placeholder() {
		// The placeholder maps to getHint/setHint here, not getHint2/setHint2.
		return this.getHint();
	}

	public void jsSet_placeholder(Object data) {
		this.setHint(String.valueOf(data));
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
		// Read-only maps to isReadonly/setReadonly here, not isReadOnly/setReadOnly2.
		return this.isReadonly();
	}

	public void jsSet_readonly(Object data) {
		this.setReadonly(String.valueOf(data));
	}

	/**
	 * @z.api disabled
	 * @z.en
	 * @z.zh
	 * @z.type Boolean
	 * @z.attr get/set
	 */
	public boolean jsGet_disabled() {
		return this.isDisabled();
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
		super.focus();
	}

	/**
	 * @z.api blur
	 * @z.en blur() method
	 * @z.zh 使控件失去焦点
	 * @z.type function
	 */
	public void jsFunction_blur() {
		super.unfocus();
	}

}
