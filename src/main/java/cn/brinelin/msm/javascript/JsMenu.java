/*
 * Exposes the options menu to scripts as Menu. Each call that changes items (add, addItem, remove,
 * clear) first runs refreshActivity, which asks the hosting PageView or TabView to refresh its
 * options menu. The activity comes from page when it is set, otherwise from unwrapWidget(this);
 * open and close find it the same way.
 */
package cn.brinelin.msm.javascript;

import android.app.Activity;

import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.android.TabView;
import cn.brinelin.msm.ui.MenuConfig;
import cn.brinelin.msm.ui.MenuItem;

import org.mozilla.javascript.NativeArray;

import app.diagnostic.WidgetUtil;

import java.util.List;

public class JsMenu extends MenuConfig {
	@Override
	public String getClassName() {
		return "Menu";
	}

	public void jsConstructor(Object options) {
		super.jsConstructor();
		applyOptions(options);
	}
	
	private void applyOptions(Object options){
		
	}
	
	public void jsFunction_add(MenuItem item) {
		jsFunction_addItem(item);
	}
	
	public NativeArray jsGet_items(){
		// Returns a new array, so changing it in script does not change the menu.
		return new NativeArray(getItems().toArray());
	}

	public void jsFunction_addItem(MenuItem item) {
		refreshActivity();
		super.addItem(item);
	}

	public MenuItem jsFunction_getItem(int index) {
		MenuItem it = super.getItem(index);
		return it;
	}

	public void jsFunction_remove(Object index) {
		// A MenuItem is matched by identity and only its first match is removed; if it is not in
		// the menu nothing is removed.
		if (index instanceof MenuItem) {
			refreshActivity();
			List<MenuItem> list = getItems();
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i)==index){
					super.removeItem(i);
					return;
				}
			}
		} else {
			refreshActivity();
			String indexStr = String.valueOf(index);
			int itemId = 0;
			try{
				// Script numbers can arrive as doubles whose text looks like 2.0, which
				// Integer.valueOf rejects, so the fallback parses a double and truncates it to 2.
				// Text that is not a number fails both and throws.
				itemId = Integer.valueOf(indexStr);
			}catch(Exception e){
				itemId = Double.valueOf(indexStr).intValue();
			}
			super.removeItem(itemId);
		}
	}

	public void jsFunction_clear() {
		refreshActivity();
		super.clearItems();
	}
	
	public void jsFunction_open() {
		if (page == null) {
			Activity a = WidgetUtil.unwrapWidget(this).getActivity();
			a.openOptionsMenu();
		} else {
			Activity a = page.getActivity();
			a.openOptionsMenu();
		}
	}
	
	public void jsFunction_close() {
		if (page == null) {
			Activity a = WidgetUtil.unwrapWidget(this).getActivity();
			a.closeOptionsMenu();
		} else {
			Activity a = page.getActivity();
			a.closeOptionsMenu();
		}
	}
	
	public void refreshActivity(){
		if (page == null) {
			Activity a = WidgetUtil.unwrapWidget(this).getActivity();
			// Activities of any other type are left alone.
			if(a instanceof PageView){
				((PageView) a).refreshOptionsMenu();
			}else if(a instanceof TabView){
				((TabView) a).refreshOptionsMenu();
			}
		} else {
			Activity a = page.getActivity();
			if(a instanceof PageView){
				((PageView) a).refreshOptionsMenu();
			}else if(a instanceof TabView){
				((TabView) a).refreshOptionsMenu();
			}
		}
	}
	
}
