/*
 * A form slider built on the Sli widget; its integer value is submitted as text. createView sets
 * the slider to 0 to 100 with a focus listener, so the setters that use seekBar need it to have
 * run first. Focus and blur callbacks run through FocusChangeHandler, and value changes run
 * through ValueChangeListener. The disabled and read-only states both work by enabling or
 * disabling the slider.
 */
package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;

import app.diagnostic.ViewStyler;
import app.diagnostic.DisplayUtils;
import org.mozilla.javascript.Function;
import util.StringUtils;
import cn.fingersoft.imag.czyyhbs.R;

import com.gc.materialdesign.utils.Sli;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 进度条表单元素
 * script 动态xml 标签
 * <b>&lt;seekbar&gt;</b>	
 * <ul><li>表示 进度条</li>
 * </ul>
 * @see FormField
 */
public class SeekBarItem extends FormField{
	
	public SeekBarItem() {
	}
	
	@Override
	public void jsConstructor(){
		super.jsConstructor();

		initialize();
	}
	
	
	private Sli seekBar;  

	/**
	 * Set by clearValue; while true, losing focus runs isValid.
	 */
	boolean changed;
	/**
	 * Script callbacks run by FocusChangeHandler when the item gains or loses focus.
	 */
	Object focusHandler;
	Object blurHandler;
	
	/** 禁用标志*/
	protected boolean disabled = false;
	/** 范围数值**/
	private int bound = Integer.MAX_VALUE;
	/** 是否只读 ***/
	protected boolean readOnly = false;
	
	private void initialize() {
	}
	
	@Override
	protected View createView() {
		// The outer container fills the parent's width.
		container.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// The slider's attributes come from the R.xml.attributes resource, read through the page's
		// activity.
		AttributeSet attrs = Xml.asAttributeSet(page.getActivity().getResources().getXml(R.xml.attributes));
	   
	    seekBar = new Sli(context, attrs);
		seekBar.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		seekBar.setBackgroundColor(Color.GREEN);
		seekBar.setMax(100);
		seekBar.setMin(0);
		seekBar.setPadding(DisplayUtils.dipToPx(context,3), 0, DisplayUtils.dipToPx(context,3), 0);
		seekBar.setOnFocusChangeListener(new FocusChangeHandler(this));
		return seekBar;
	}

	/**
	 * 监听回调
	 * @param handler
	 */
	public void setValueChangedHandler(final Function handler) {
		// Each call replaces the slider's listener with one that writes the value back and then
		// calls handler.
		getSeekBar().setOnValueChangedListener(new ValueChangeListener(this, handler));
	}

	@Override
	protected void applyTextStyles(StyleAttributes styles) {
		applyStyle(styles);
	}

	
	private void applyStyle(StyleAttributes styles) {
		// tint-color becomes the slider's background colour. If parsing throws
		// NumberFormatException, it is printed and the colour stays as it was.
		String tinit_color = styles.get("tint-color");
		if (StringUtils.isNotEmpty(tinit_color)) {
			try {
				seekBar.setBackgroundColor(ViewStyler.parseColor(tinit_color));
				
				// nudge the value so the new colour is redrawn
				seekBar.setValue(seekBar.getValue()-1);
				seekBar.setValue(seekBar.getValue()+1);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
	}


	@Override
	public void clearValue() {
		// The value is left as it is; only the flag is set, so the next blur revalidates.
		changed = true;
	}

	@Override
	public boolean isValid() {
		// With no watcher set, any value counts as valid.
		return watcher != null ? watcher.validate(getValue2()) : true;
	}
	
	@Override
	public NameValuePair getNameValuePair() {
		return StringUtils.isEmpty(name) ? null : new BasicNameValuePair(name, getValue2());
	}

	@Override
	public void setValueText(String value) {
		// Null or empty input is ignored. Non-numeric text is printed and becomes 0. A value above
		// the max is clamped, so "150" with max 100 sets 100. A value below the min is passed to
		// setValue unchanged.
		if(StringUtils.isNotEmpty(value)){
			int v = 0;
			try {
				v = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (v > seekBar.getMax()) {
				v = seekBar.getMax();
			}
			getSeekBar().setValue(v);
		}
	}
	
	@Override
	public String getValue2() {
		String value = getSeekBar().getValue() + "";
		return StringUtils.isNotEmpty(value) ? value: "";
	}
	
	/**
	 * 获取焦点
	 */
	public void focus() {
		getSeekBar().requestFocus();
	}

	/**
	 * 设置获取焦点的回调
	 * @param handler
	 */
	public void setFocusHandler(Function handler) {
		// A null handler keeps the previous one.
		if (handler != null) {
			focusHandler = handler;
		}
	}

	/**
	 * 失去焦点
	 */
	public void clearFocus2() {
		getSeekBar().clearFocus();
	}

	/**
	 * 设置失去焦点的回调
	 * @param handler
	 */
	public void setBlurHandler(Function handler) {
		// As with the focus handler, null leaves the stored blur handler in place.
		if (handler != null) {
			blurHandler = handler;
		}
	}

	
	/**
	 * 设置最大值
	 * @param value
	 */
	public void setMax2(String value){
		// Only text that StringUtils.isNumeric accepts changes the max.
		if(StringUtils.isNumeric(value)){
			this.bound = Integer.valueOf(value);
			getSeekBar().setMax(bound);
		}
	}
	
	/**
	 * 获得最大值
	 * @return 返回最大值
	 */
	public int getMax(){
		return getSeekBar().getMax();
	}

	/**
	 * 设置禁用
	 * @param disabled
	 */
	public void setDisabled(String disabled) {
		// "true" or "disabled" disables and "false" enables, ignoring case. Any other value, null
		// included, leaves the state as it was.
		if (Boolean.TRUE.toString().equalsIgnoreCase(disabled) || "disabled".equalsIgnoreCase(disabled)) {
			this.disabled = true;
			getSeekBar().setEnabled(false);
		} else if (Boolean.FALSE.toString().equalsIgnoreCase(disabled)) {
			this.disabled = false;
			getSeekBar().setEnabled(true);
		}
	}

	public boolean isDisabled() {
		return disabled;
	}
	
	/**
	 * 设置只读
	 * @param value 
	 */
	public void setReadOnly(String value) {
		// Read-only is cleared only when the item is not disabled and the value is neither "true"
		// nor "readonly". Otherwise the slider is marked read-only and disabled, so a disabled
		// item always ends up read-only here.
		if (!disabled && !Boolean.TRUE.toString().equalsIgnoreCase(value) && !"readonly".equalsIgnoreCase(value)) {
			this.readOnly = false;
			getSeekBar().setEnabled(true);
		} else {
			readOnly = true;
			getSeekBar().setEnabled(false);
		}
	}
	/**
	 * 返回是否ReadOnly
	 * @return true readOnly
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
	
	
	/**
	 * 获得SeekBar
	 * @return 返回SeekBar
	 */
	public Sli getSeekBar() {
		return seekBar;
	}
	
	/**
	 * 设置最小值
	 * @param value
	 */
	public void setMin2(String value){
		if(StringUtils.isNumeric(value)){
			// Writes the same bound field that setMax2 uses.
			this.bound = Integer.valueOf(value);
			getSeekBar().setMin(bound);
		}
	}
	
    /**
     * 是否显示个数
     * @param value
     */
	public void setShowNumber(String value) {
		// "true" or "shownumber", in any case, shows the number indicator; anything else hides it.
		if (Boolean.TRUE.toString().equalsIgnoreCase(value) || "shownumber".equalsIgnoreCase(value)) {
			seekBar.setShowNumberIndicator(true);
		}else {
			seekBar.setShowNumberIndicator(false);
		}
	}
	
}
