/*
 * Exposes a navigation menu to scripts as NavMenu whose children must be HorizontalLayout widgets;
 * add ignores anything else.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.HorizontalLayout;
import cn.brinelin.msm.ui.ScriptContext;

import org.mozilla.javascript.NativeArray;

public class JsNavMenu extends ScriptContext {
	@Override
	public String getClassName() {
		return "NavMenu";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
	}
	
	public void jsFunction_open() {
		super.open();
	}
	
	public void jsFunction_close() {
		super.close();
	}
	
	//添加子结点
	public void jsFunction_add(Object arg) {
		if (arg instanceof HorizontalLayout) {
			HorizontalLayout layout = (HorizontalLayout) arg;
			super.addItem(layout);
		}
	}
	
	//删除子结点
	public void jsFunction_remove(Object arg) {
		// Removes the given layout, or the one at a numeric index; an index such as 1.0 fails
		// Integer.valueOf and is parsed as a double and truncated to 1.
		if (arg instanceof HorizontalLayout) {
			HorizontalLayout layout = (HorizontalLayout) arg;
			super.removeItem(layout);
		}else{
			String indexStr = String.valueOf(arg);
			int index = 0;
			try{
				index = Integer.valueOf(indexStr);
			}catch(Exception e){
				index = Double.valueOf(indexStr).intValue();
			}
			HorizontalLayout layout = (HorizontalLayout) super.getItems().get(index);
			super.removeItem(layout);
		}
	}
	
	public void jsFunction_clear() {
		super.clearItems();
	}
	
	public NativeArray jsGet_items(){
		// Returns a new array copied from the current items.
		return new NativeArray(getItems().toArray());
	}
	
}
