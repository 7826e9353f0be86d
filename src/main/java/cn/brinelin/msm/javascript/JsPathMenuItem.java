/*
 * Exposes a path menu entry to scripts as PathMenuItem; icon maps to the icon name and onclick is
 * kept as the item's data string, with non-string values ignored by both setters.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PathMenuItem;

public class JsPathMenuItem extends PathMenuItem {
	@Override
	public String getClassName() {
		return "PathMenuItem";
	}

	public void jsConstructor(Object options) {
		super.jsConstructor();
		applyOptions(options);
	}
	
	private void applyOptions(Object options){
		
	}
	
	public void jsSet_icon(Object icon){
		if(icon instanceof String){
			setIconName(String.valueOf(icon));
		}
	}
	
	public String jsGet_icon(){
		return getIconName();
	}
	
	public void jsSet_onclick(Object script){
		if(script instanceof String){
			setData(String.valueOf(script));
		}
	}
	
	public Object jsGet_onclick(){
		return getData();
	}
}
