/*
 * A form button whose text is both its label and its submitted value. jsConstructor adds a default
 * font-size style. createView builds the Button that setValueText, getValue2, applyTextStyles and
 * setHandler all use, so it must run before them. getNameValuePair gives null for an unnamed
 * button, and isValid always reports true, so a button never blocks form validation.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.diagnostic.ViewStyler;
import util.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Button控件
 * 
 * script 动态xml 标签
 * <b>&lt;button&gt;</b>	
 * <ul><li>表示 Button控件</li>
 * </ul>
 * 
 *
 */
public class ButtonItem extends FormField{
    
	public ButtonItem(){
		
	}
	
	@Override
	public void jsConstructor(){
		super.jsConstructor();
		initialize();
	}
	private Button button;
	
	/** 禁用标志 */
	private boolean disabled = false;
	
	@Override
	protected View createView() {
		button = new Button(context);
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    return button;
	}
	
	private void initialize() {
		applyDefaultStyle();
	}
	
	 /**
	  * 应用缺省样式
	  */
	private void applyDefaultStyle() {
		addStyle("font-size:16");
	}

	/**
	 * 
	 * 获取禁用标志 
	 * 
	 * @return true false
	 */
	public boolean isDisabled() {
		return disabled;
	}
	
	/**
	 * 
	 * 设置禁用标志 
	 * @param value true false
	 */
	public void setDisabled(String value) {
		// Only "true" or "disabled", in any case, disable the button; any other value, null
		// included, enables it.
		if (Boolean.TRUE.toString().equalsIgnoreCase(value) || "disabled".equalsIgnoreCase(value)) {
			this.disabled = true;
			getContent().setEnabled(false);
		} else {
			this.disabled = false;
			getContent().setEnabled(true);
		}
	}
	
	@Override
	public void setValueText(String value) {
		button.setText(value);
	}

	@Override
	public String getValue2() {
		return button.getText().toString();
	}
	
	@Override
	protected void applyTextStyles(StyleAttributes styles){
		ViewStyler.applyBackground(button, styles);
		ViewStyler.applyLayoutStyle(button, styles);
		ViewStyler.applyViewStyle(button, styles);
	}

	
	@Override
	public NameValuePair getNameValuePair() {
		// The name comes from the inherited name field; an empty or null name keeps the button out
		// of the submitted pairs.
		return StringUtils.isEmpty(name) ? null : new BasicNameValuePair(
				name, getValue2());
	}
	
	@Override
	public boolean isValid() {
		return true;
	}
	
   /**
    * 设置按钮点击事件回调
    */
	@Override
	public void setHandler(Object handler) {
		// Each call replaces the click listener; the handler may be a script string or a Function.
		button.setOnClickListener(new ButtonClickListener(this, handler));
	}

	@Override
	public void clearValue() {
	}
}
