/*
 * Grid widget for scripts: the construction config chooses a type, and items are held as
 * JsGridItem children that scripts add, remove, clear or read back.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.GridBase;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * 表格
 */
public class JsGrid extends GridBase {

	@Override
	public String getClassName() {
		return "Grid";
	}

	public void jsConstructor(Object config) {
		if (config instanceof NativeObject) {
			NativeObject jo = (NativeObject) config;
			// Only the type key reaches the base constructor; a config that is not an object gives
			// it null.
			String type = WidgetUtil.getString(jo, "type");
			super.jsConstructor(type);
		} else {
			super.jsConstructor(null);
		}
		readConfig(config);
	}

	private void readConfig(Object config) {
		if (config instanceof NativeObject) {
			NativeObject jo = (NativeObject) config;
		}
	}

	// 返回网格列表
	public NativeArray jsGet_items() {
		// Builds a new NativeArray from the current items on each read.
		return new NativeArray(getItems().toArray(new Object[0]));
	}

	// 移除被点击选中的选项
	public Object jsFunction_removeSelect() {
		super.clearSelection();
		return "";
	}

	/**
	 * 在表格的尾部添加一个子项
	 */
	public void jsFunction_add(Object arg) {
		// Arguments that are not JsGridItem objects are ignored silently, so add(null) does
		// nothing.
		if (arg instanceof JsGridItem) {
			JsGridItem item = (JsGridItem) arg;
			super.addItem(item);
		}
	}

	/**
	 * 删除指定子项
	 */
	public void jsFunction_remove(Object arg) {
		if (arg instanceof JsGridItem) {
			JsGridItem item = (JsGridItem) arg;
			super.removeItem(item);
		}
	}

	/**
	 * 清除所有子项
	 */
	public void jsFunction_clear() {
		super.clear();
	}

	public static Object jsFunction_css(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		// The static form gets the object css was called on and all arguments, and returns
		// whatever WidgetUtil.callView gives.
		return WidgetUtil.callView(scope, args);
	}

}
