/*
 * Image widget for scripts backed by a cached image view. An object config sets id, style, effect,
 * default image, src, badge, progress, onclick and onload in that order; a plain string config is
 * just the src. css, transition and animate forward the called-on object and arguments to
 * WidgetUtil helpers.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.CachedImageView;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

/**
 * 图片
 */
public class JsImage extends CachedImageView {

	@Override
	public String getClassName() {
		return "Image";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
		readConfig(config);
	}

	private void readConfig(Object config) {
		if (config instanceof NativeObject) {
			NativeObject jo = (NativeObject) config;
			this.jsSet_id(jo.get("id"));
			this.jsSet_style(jo.get("style"));
			this.jsSet_effect(jo.get("effect"));
			this.jsSet_default(jo.get("default"));
			this.jsSet_src(jo.get("src"));
			this.jsSet_badge(jo.get("badge"));
			// progress goes to the base as text; a script true reaches setProgress as "true" and
			// is read back as a boolean.
			this.jsSet_progress(jo.get("progress"));
			this.jsSet_onclick(jo.get("onclick"));
			this.jsSet_onload(jo.get("onload"));
		} else if (config instanceof String) {
			// A string config is shorthand for the src alone.
			this.jsSet_src(String.valueOf(config));
		}
	}

	// ID
	public String jsGet_id() {
		return this.getId();
	}

	public void jsSet_id(Object e) {
		this.setId(String.valueOf(e));
	}

	// 样式
	public String jsGet_style() {
		return this.getStyle();
	}

	public void jsSet_style(Object e) {
		this.setStyle(String.valueOf(e));
	}

	// 链接地址
	public String jsGet_src() {
		return this.getSrc();
	}

	public void jsSet_src(Object e) {
		this.setSrc(String.valueOf(e));
	}

	// 是否带进度
	public boolean jsGet_progress() {
		return this.isProgress();
	}

	public void jsSet_progress(Object e) {
		this.setProgress(String.valueOf(e));
	}

	// 默认图片
	public String jsGet_default() {
		return this.getDefaultImage();
	}

	public void jsSet_default(Object e) {
		this.setDefaultImage(String.valueOf(e));
	}

	// 动画效果
	public String jsGet_effect() {
		return this.getEffect();
	}

	public void jsSet_effect(Object e) {
		this.setEffect(String.valueOf(e));
	}

	// 点击处理方法(回调)
	public Object jsGet_onclick() {
		return this.getHandler();
	}

	public void jsSet_onclick(Object handler) {
		// The click handler is kept unconverted.
		this.setHandler(handler);
	}
	// 异步图片加载成功后回调函数
	public Object jsGet_onload() {
		return this.getOnload();
	}

	public void jsSet_onload(Object handler) {
		// Unlike onclick, onload is turned into text with String.valueOf before it is stored.
		this.setOnload(String.valueOf(handler));
	}


	public static Object jsFunction_css(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		return WidgetUtil.callView(scope, args);
	}

	public static void jsFunction_transition(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		WidgetUtil.applyAnimations(scope, args);
	}

	public static void jsFunction_animate(Context runtime, Scriptable scope, Object[] args,
			Function caller) {
		// animate differs from transition only in the WidgetUtil helper it calls.
		WidgetUtil.animateWithStyle(scope, args);
	}

	// 设置或返回徽章
	public String jsGet_badge() {
		return this.getBadge();
	}

	public void jsSet_badge(Object badge) {
		if (badge instanceof String) {
			this.setBadge(String.valueOf(badge));
		} else if (badge instanceof Double) {
			// Doubles keep their integer part, so 12.9 becomes "12"; values neither String nor
			// Double are ignored.
			this.setBadge((((Double) badge)).intValue() + "");
		}
	}
}
