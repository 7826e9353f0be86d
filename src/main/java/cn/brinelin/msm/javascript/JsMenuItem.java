/*
 * Presents a menu entry to scripts as MenuItem, mapping label to the title, icon to the
 * description and onclick to the action.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.MenuItem;

import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

import util.StringUtils;

public class JsMenuItem extends MenuItem {
	@Override
	public String getClassName() {
		return "MenuItem";
	}

	public void jsConstructor(Object options) {
		super.onReset();
		applyConfig(options);
	}
	
	/**
	 * Accepts an options object or a bare string used as the label; any other value leaves the
	 * item as reset. The label is always set from the object, while onclick and icon are set only
	 * when non-empty.
	 */
	private void applyConfig(Object config){
		if (config instanceof NativeObject) {
			NativeObject obj = (NativeObject) config;
			String label = WidgetUtil.getString(obj, "label");
			jsSet_label(label);
			String onclick = WidgetUtil.getString(obj, "onclick");
			if(StringUtils.isNotEmpty(onclick)){
				jsSet_onclick(onclick);
			}
			String icon = WidgetUtil.getString(obj, "icon");
			if(StringUtils.isNotEmpty(icon)){
				jsSet_icon(icon);
			}
		}else if(config instanceof String){
			jsSet_label(String.valueOf(config));
		}
	}
	
	public String jsGet_label(){
		return getTitle();
	}
	
	public void jsSet_label(Object label){
		setTitle(String.valueOf(label));
	}
	
	public String jsGet_icon(){
		return getDescription();
	}
	
	public void jsSet_icon(Object icon){
		setDescription(String.valueOf(icon));
	}
	
	public String jsGet_onclick(){
		return getAction();
	}
	
	public void jsSet_onclick(Object onclick){
		setAction(String.valueOf(onclick));
	}
	
}
