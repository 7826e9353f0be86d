package cn.brinelin.msm.javascript;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.FormField;
import cn.brinelin.msm.view.FaceView;

import script.ScriptArgs;
import script.ScriptFunction2;
import script.ScriptRuntime;

/**
 * FaceView
 * 
 * @exampleAttrib {"visible":"","style":""}
 */
public class JsFaceView extends FaceView {

	/**
	 * Face picker view tied to a form field that receives the chosen input.
	 */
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
	public static Object jsFunction_css(ScriptRuntime thisObj, ScriptArgs scope,
			final Object[] args, ScriptFunction2 funObj) {
		return WidgetUtil.callView(scope, args);
	}

}
