/*
 * Exposes a calendar widget to scripts as the Calendar class. The selected date, the shown month,
 * the event callbacks and the marked days map onto the base widget's getters and setters. value
 * and date both read the same tag, while date writes through setDefaultDate. css is forwarded to
 * the shared view helper.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.CalendarWidget;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 这个组件可以作为日期选择控件使用，用以选择日期
 * 
 * @exampleAttrib
 *                {"id":"","style":"","onselect":"","onlongclick":"","weekStart"
 *                :"monday","templet":"","locale":"en","date":""}
 */
public class JsCalendar extends CalendarWidget {

	@Override
	public String getClassName() {
		return "Calendar";
	}

	public JsCalendar() {

	}

	/**
	 * The properties argument is not read; the base constructor always runs with no arguments.
	 */
	public void jsConstructor(Object properties) {
		super.jsConstructor();
	}

	// ====================Properties==================

	/**
	 * 获取选中日期的值。
	 */
	public String jsGet_value() {
		return getTag();
	}

	/**
	 * 获取显示的月份。
	 */
	public String jsGet_month() {
		return getYearMonth();
	}

	/**
	 * 设置或获取日期。
	 */
	public String jsGet_date() {
		// Reads the same tag as jsGet_value, so both properties report the selected date.
		return getTag();
	}

	public void jsSet_date(String value) {
		setDefaultDate(value);
	}

	/**
	 * 片段标签，用来接收用户的日期选择事件
	 */
	public Object jsGet_onselect() {
		return getOnSelectCallback();
	}

	public void jsSet_onselect(Object value) {
		setOnSelectCallback(value);
	}

	/**
	 * 片段标签，长按日的事件
	 */
	public Object jsGet_onlongclick() {
		return getOnLongClickCallback();
	}

	public void jsSet_onlongclick(Object value) {
		setOnLongClickCallback(value);
	}

	/**
	 * 片段标签，用户滑动月份或者年份的事件
	 */
	public Object jsGet_onmonthchange() {
		return getOnMonthChangeCallback();
	}

	public void jsSet_onmonthchange(Object value) {
		setOnMonthChangeCallback(value);
	}

	// ====================mothods==================

	public void jsFunction_mark(Object scope) {
		// Only a String argument is used; anything else leaves the marks unchanged. "a,b" becomes
		// [a, b], a trailing comma adds no entry, and an empty string gives one empty entry. Parts
		// are not trimmed, and copying into an ArrayList makes the list resizable.
		if (scope instanceof String) {
			String[] str = ((String) scope).split(",");
			setMarkedDates(new ArrayList<String>(Arrays.asList(str)));
		}
	}

	/**
	 * 设置组件自身规则，同css方法
	 */
	public static Object jsFunction_css(Context thisObj, Scriptable scope,
			final Object[] args, Function funObj) {
		// Under Rhino's static varargs form, the Scriptable parameter is the calling calendar, so
		// the style rules apply to it.
		return WidgetUtil.callView(scope, args);
	}

}
