/*
 * Exposes a face view to scripts as the FaceView class. Its input property links a FormField, and
 * css forwards style rules to the shared view helper.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.FormField;
import cn.brinelin.msm.view.FaceView;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

/**
 * FaceView
 * 
 * @exampleAttrib {"visible":"","style":""}
 */
public class JsFaceView extends FaceView {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "FaceView";
	}

	// ====================Properties==================

	public FormField jsGet_input() {
		return getInput();
	}

	public void jsSet_input(FormField input) {
		setInput(input);
	}

	// ====================Functions===================
	/**
	 * 设置组件自身规则，同css方法
	 */
	public static Object jsFunction_css(Context thisObj, Scriptable scope,
			final Object[] args, Function funObj) {
		// Under Rhino's static varargs form, the Scriptable parameter receives the calling face
		// view, so the style rules apply to it.
		return WidgetUtil.callView(scope, args);
	}

}
