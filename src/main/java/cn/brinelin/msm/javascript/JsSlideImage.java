/*
 * Exposes a details panel to Rhino scripts as the "SlideImage" class, with Rhino mapping each
 * jsGet_/jsSet_ pair to a script property and each jsFunction_ method to a script method.
 * Construction runs the base jsConstructor and then sends an options object's keys through the
 * same setters scripts use later. Child photo items are added, removed and listed through the base
 * panel's item list, which jsGet_items exposes as a script array.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.DetailsPanel;
import cn.brinelin.msm.ui.PhotoItem;
import cn.brinelin.msm.ui.UiComponent;

import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

public class JsSlideImage extends DetailsPanel {	
	/**
	 * Rhino uses this name as the constructor's name in script, so scripts write new
	 * SlideImage({...}).
	 */
	@Override
	public String getClassName() {
		return "SlideImage";
	}
	/**
	 * The base constructor runs first, so the options are applied on top of whatever it sets up.
	 */
	public void jsConstructor(Object scriptObject) {
		super.jsConstructor();
		applyScriptProperties(scriptObject);
	}
	/**
	 * Every key is read even when absent, so a missing key still reaches its setter as whatever
	 * map.get returns for it; only a non-NativeObject argument skips all setters.
	 */
	private void applyScriptProperties(Object scriptObject) {
		if (scriptObject instanceof NativeObject) {
			NativeObject map = (NativeObject) scriptObject;
			jsSet_id(map.get("id"));
			jsSet_style(map.get("style"));
			jsSet_scalable(map.get("scalable"));
			jsSet_fillwidth(map.get("fillwidth"));
			jsSet_autoplay(map.get("autoplay"));
			jsSet_period(map.get("period"));
			jsSet_indicatorIcon(map.get("indicatorIcon"));
			jsSet_indicatorPosition(map.get("indicatorPosition"));
			jsSet_indicatorBackground(map.get("indicatorBackground"));
		}
	}
	public String jsGet_id() {
		return this.getId();
	}

	/**
	 * String.valueOf turns any value into text, so a null id arrives as the text "null".
	 */
	public void jsSet_id(Object id) {
		this.setId(String.valueOf(id));
	}
	public String jsGet_style() {
		return this.getStyle();
	}
	/**
	 * Only a String style is applied; numbers, null or other objects leave the current style
	 * unchanged.
	 */
	public void jsSet_style(Object style) {
		if(style instanceof String){
			this.setStyle(String.valueOf(style));
		}
	}
	public boolean jsGet_scalable() {
		return this.isScalable();
	}
	/**
	 * Boolean and other values are handed to the base setter as their text, so true becomes
	 * "true"; the same holds for fillwidth, autoplay, period and the indicator properties.
	 */
	public void jsSet_scalable(Object scalable) {
		this.setScalable(String.valueOf(scalable));
	}
	public boolean jsGet_fillwidth() {
		return this.isFillWidth();
	}
	public void jsSet_fillwidth(Object fillwidth) {
		this.setFillWidth(String.valueOf(fillwidth));
	}
	public boolean jsGet_autoplay() {
		return this.isAutoplay();
	}
	public void jsSet_autoplay(Object autoplay) {
		this.setAutoplay(String.valueOf(autoplay));
	}
	public int jsGet_period() {
		return this.getPeriod();
	}
	public void jsSet_period(Object period) {
		this.setPeriod(String.valueOf(period));
	}
	public String jsGet_indicatorIcon() {
		return this.getIndicatorIcon();
	}
	public void jsSet_indicatorIcon(Object icon) {
		this.setIndicatorIcon(String.valueOf(icon));
	}
	public String jsGet_indicatorPosition() {
		return this.getIndicatorPosition();
	}
	public void jsSet_indicatorPosition(Object position) {
		this.setIndicatorPosition(String.valueOf(position));
	}
	public String jsGet_indicatorBackground() {
		return this.getIndicatorBackground();
	}
	public void jsSet_indicatorBackground(Object background) {
		this.setIndicatorBackground(String.valueOf(background));
	}
	/**
	 * Only PhotoItem arguments are added; any other value is ignored.
	 */
	public void jsFunction_add(Object component) {
		if (component instanceof PhotoItem) {
			this.addItem((UiComponent) (PhotoItem) component);
		}
	}
	/**
	 * A PhotoItem is removed directly, while a script number is treated as an index: 2.0 and 2.7
	 * both truncate to 2 through intValue, and the item at that position is looked up and removed.
	 * Other argument types do nothing.
	 */
	public void jsFunction_remove(Object component) {
		if (component instanceof PhotoItem) {
			this.removeItem((PhotoItem) component);
		} else if (component instanceof Double) {
			int index = ((Double) component).intValue();
			PhotoItem photo = this.getItem(index);
			this.removeItem(photo);
		}
	}
	public void jsFunction_clear() {
		this.clearItems();
	}

	/**
	 * toArray fills a new array at call time, so later changes to the panel's list do not show up
	 * in the array returned here.
	 */
	public NativeArray jsGet_items() {
		Object[] components = this.getItems().toArray(new Object[0]);
		NativeArray items = new NativeArray(components);
		return items;
	}
	
	/**
	 * Rhino calls this static form with the calling object in the second parameter and the
	 * script's arguments in the third, and both are forwarded to WidgetUtil.callView, whose result
	 * goes back to the script.
	 */
	public static Object jsFunction_css(Context cx, Scriptable args,
			Object[] o, Function f) {
		return WidgetUtil.callView(args, o);
	}
}
