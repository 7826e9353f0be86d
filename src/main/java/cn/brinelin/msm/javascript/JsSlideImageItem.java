/*
 * Exposes a photo item to scripts as the "SlideImageItem" class, for adding to a SlideImage.
 * Script properties map onto differently named base fields: src to the URL, text to the label and
 * icon to the description. The constructor copies the keys that are present in an options object
 * through those setters.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PhotoItem;

import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

public class JsSlideImageItem extends PhotoItem {
	@Override
	public String getClassName() {
		return "SlideImageItem";
	}
	public void jsConstructor(Object scriptObject) {
		super.jsConstructor();
		applyScriptProperties(scriptObject);
	}
	private void applyScriptProperties(Object scriptObject) {
		// Missing or null keys are skipped, so those properties keep their current values.
		if (scriptObject instanceof NativeObject) {
			NativeObject map = (NativeObject) scriptObject;
			if (map.get("id") != null) jsSet_id(map.get("id"));
			// No null check is needed here because jsSet_style already drops anything that is not
			// a String.
			jsSet_style(map.get("style"));
			if (map.get("src") != null) jsSet_src(map.get("src"));
			if (map.get("text") != null) jsSet_text(map.get("text"));
			if (map.get("icon") != null) jsSet_icon(map.get("icon"));
		}
	}
	public String jsGet_id() {
		return this.getId();
	}

	public void jsSet_id(Object id) {
		this.setId(String.valueOf(id));
	}
	public String jsGet_style() {
		return this.getStyle();
	}
	public void jsSet_style(Object style) {
		if(style instanceof String){
			this.setStyle(String.valueOf(style));
		}
	}
	public String jsGet_src() {
		return this.getUrl();
	}
	public void jsSet_src(Object src) {
		this.setUrl(String.valueOf(src));
	}
	public String jsGet_text() {
		return this.getLabel();
	}
	public void jsSet_text(Object text) {
		this.setLabel(String.valueOf(text));
	}
	public String jsGet_icon() {
		return this.getDescription();
	}
	/**
	 * The icon value is stored in the description field, and jsGet_icon reads it back from there.
	 */
	public void jsSet_icon(Object icon) {
		this.setDescription(String.valueOf(icon));
	}
	/**
	 * Same static Rhino form as the other widgets: the calling object and argument array go to
	 * WidgetUtil.callView.
	 */
	public static Object jsFunction_css(Context cx, Scriptable args,
			Object[] o, Function f) {
		return WidgetUtil.callView(args, o);
	}
}
