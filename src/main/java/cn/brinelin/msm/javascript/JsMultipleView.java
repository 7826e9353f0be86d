/*
 * Exposes a confirm-style button to scripts as MultipleView, holding child widgets and mapping
 * text, badge and confirmBackground onto inherited properties.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.ConfirmButton;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.NativeArray;

public class JsMultipleView extends ConfirmButton {

	@Override
	public String getClassName() {
		return "MultipleView";
	}

	public void jsConstructor(Object options) {
		super.jsConstructor();
	}

	public void jsFunction_add(UiComponent widget) {
		super.addItem(widget);
	}

	public void jsFunction_remove(UiComponent widget) {
		super.removeItem(widget);
	}
	
	public String jsGet_text(){
		return getText();
	}
	
	public void jsSet_text(Object text){
		// Tests the current text, not the argument, so the text can be changed only while a text
		// is set.
		if(getText() instanceof String){
			super.setText(String.valueOf(text));
		}
	}
	
	public NativeArray jsFunction_widgets(){
		// Copies the current children into a new script array.
		return new NativeArray(items.toArray());
	}
	
	public void jsFunction_clear(){
		clearItems();
	}
	
	public String jsGet_badge(){
		return getBadgeText();
	}
	
	public void jsSet_badge(Object badge){
		// Strings are used as given and doubles are cut to whole numbers, e.g. 3.7 shows as 3;
		// other types, including null, are ignored.
		if(badge instanceof String){
			setBadgeText(String.valueOf(badge));
		}else if(badge instanceof Double){
			double badgeText=(Double)badge;
			setBadgeText(""+(int)badgeText);
		}
	}
	
	public String jsGet_confirmBackground(){
		return getBackgroundColor();
	}
	
	public void jsSet_confirmBackground(Object color){
		// Only strings are accepted; other values leave the color unchanged.
		if(color instanceof String){
			setBackgroundColor(String.valueOf(color));
		}
	}
}
