/*
 * Search bar field built from an inflated layout with two parts: an overlay holding tip texts and
 * a keyword box, and a bar holding the text box and a clear button. Tapping the keyword box runs
 * the search handler, focuses the text box and animates the overlay away, while setValueText hides
 * it at once. Handlers for focus, blur, change and search may each be a script string or a
 * Function, and the listeners in this package read them from the fields here. The value sent with
 * the form is the text box's current text.
 */
package cn.brinelin.msm.ui;

import android.app.Activity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.diagnostic.ViewStyler;
import org.mozilla.javascript.Function;
import util.StringUtils;

/**
 * 查询栏
 * 
 */
public class SearchBox extends FormField {

	/**
	 * When true, losing focus triggers validation; clearValue sets it.
	 */
	boolean validateOnBlur;
	/**
	 * Set by a failed isValid; the focus listener restores the normal background and clears it
	 * when the box regains focus.
	 */
	boolean errorHighlighted;

	private String text;

	TextView tipsView;
	/**
	 * The overlay, hidden by setValueText and by the animation end, and shown again by the clear
	 * button.
	 */
	RelativeLayout searchBox;
	private TextView tipsTwoView;
	EditText editText;
	private RelativeLayout searchBar;
	private EditText keywordEdit;
	private RelativeLayout root;

	private ImageButton clearButton;

	/**
	 * Each holds a script string or a Function; listeners evaluate strings with this box as scope
	 * and call functions with the page as scope and this box as this.
	 */
	Object onFocusHandler;
	Object onChangeHandler;
	Object onBlurHandler;
	Object onSearchHandler;

	/**
	 * Kept apart from the text box, so the focus listener can restore it after the animation
	 * clears the text box hint.
	 */
	String hint;
	private int maxLength = Integer.MAX_VALUE;

	private boolean readonly = false;
	private String readonlyState;
	private boolean disabled = false;
	private String enabledState;
	/**
	 * Starts true so that gaining focus does not click the text box; the search icon listener sets
	 * it false, after which a focus gain also performs a click.
	 */
	boolean suppressClick = true;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		setupLayout();
	}

	private void setupLayout() {
		// Width fills the parent, height wraps the content, with weight 1.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		container.setLayoutParams(layoutParams);
		initDefaults();
	}

	@Override
	public boolean isValid() {
		// Without a watcher the box is valid; a failure only sets errorHighlighted and changes no
		// view here.
		boolean valid = true;
		if (watcher != null) {
			valid = watcher.validate(getValueText());
		}
		if (!valid) {
			errorHighlighted = true;
		}
		return valid;
	}

	@Override
	public NameValuePair getNameValuePair() {
		// An empty name means nothing is submitted; otherwise the current text is sent, even when
		// it is empty.
		if (StringUtils.isEmpty(name)) {
			return null;
		}
		return new BasicNameValuePair(name, getValueText());
	}

	public String getHint() {
		// A hint that was never set reads back as the string "null" through String.valueOf.
		return String.valueOf(editText.getHint());
	}

	public void setHint(String hint) {
		this.hint = hint;
		// An empty string still passes, so it can clear all three hints.
		if (StringUtils.isNotEmpty(hint) || "".equals(hint)) {
			editText.setHint(hint);
			tipsView.setHint(hint);
			tipsTwoView.setHint(hint);
		}
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(String value) {
		// Replaces any earlier input filters with a single length filter, and a non-numeric value
		// leaves the limit unchanged; a value that passes the check but exceeds int range makes
		// Integer.valueOf throw NumberFormatException.
		if (StringUtils.isNumeric(value)) {
			this.maxLength = Integer.valueOf(value);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					this.maxLength) });
		}
	}

	public boolean isReadonly() {
		return this.readonly;
	}

	public void setReadonly(String value) {
		this.readonlyState = value;
		// Case-insensitive "true" or "readonly" turn it on; any other value, null included, turns
		// it off and restores focus in both modes.
		if ("true".equalsIgnoreCase(value) || "readonly".equalsIgnoreCase(value)) {
			this.readonly = true;
			editText.setFocusable(false);
		} else {
			this.readonly = false;
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
		}
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(String value) {
		this.enabledState = value;
		// Same rule with "true" or "disabled"; disabling turns the text box off entirely rather
		// than only blocking focus.
		if ("true".equalsIgnoreCase(value) || "disabled".equalsIgnoreCase(value)) {
			this.disabled = true;
			editText.setEnabled(false);
		} else {
			this.disabled = false;
			editText.setEnabled(true);
		}
	}

	@Override
	public void setValueText(String value) {
		// Besides non-blank text, an empty string is accepted so the text can be cleared. When
		// accepted, the second tip is shown, the first tip and the overlay are hidden, and setting
		// the text fires the text watcher.
		if (StringUtils.isNotBlank(value) || "".equals(value)) {
			this.text = value;
			tipsTwoView.setVisibility(View.VISIBLE);
			tipsView.setVisibility(View.GONE);
			searchBox.setVisibility(View.GONE);
			editText.setText(value);
		}
	}

	@Override
	public String getValueText() {
		// Reads the text box directly, so typed text counts even if setValueText was never called.
		return editText.getText().toString();
	}

	@Override
	protected View createView() {
		// 每次生成都是一个新的view
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// Inflates a fresh tree on each call and repoints the view fields at it, so they refer to
		// the latest tree.
		root = (RelativeLayout) inflater.inflate(
				cn.fingersoft.imag.czyyhbs.R.layout.searchlayout, null);
		searchBox = (RelativeLayout) root
				.findViewById(cn.fingersoft.imag.czyyhbs.R.id.search_box);
		keywordEdit = (EditText) searchBox
				.findViewById(cn.fingersoft.imag.czyyhbs.R.id.et_search_keyword);
		tipsView = (TextView) searchBox
				.findViewById(cn.fingersoft.imag.czyyhbs.R.id.tv_search_tips);
		tipsTwoView = (TextView) searchBox
				.findViewById(cn.fingersoft.imag.czyyhbs.R.id.tv_search_tips_two);

		searchBar = (RelativeLayout) root
				.findViewById(cn.fingersoft.imag.czyyhbs.R.id.searchbox);
		editText = (EditText) searchBar
				.findViewById(cn.fingersoft.imag.czyyhbs.R.id.search_src_text);
		clearButton = (ImageButton) searchBar
				.findViewById(cn.fingersoft.imag.czyyhbs.R.id.ib_clear_text);

		// 设置清空内容按钮监听器
		clearButton.setOnClickListener(new ClearClickListener(this));

		// The text box gets focus, click and text listeners; tapping the overlay's keyword box
		// starts the search-icon flow.
		editText.setOnFocusChangeListener(new SearchFocusListener(this));
		editText.setOnClickListener(new SearchClickListener(this));
		editText.addTextChangedListener(new SearchTextWatcher(this));
		keywordEdit.setOnClickListener(new SearchIconClickListener(this));

		return root;
	}

	// 设置清空按钮是否可见
	protected void setClearVisible(boolean context) {
		// INVISIBLE keeps the button's space in the layout, so the text box does not shift when
		// the button toggles.
		if (context == true) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void applyTextStyles(StyleAttributes attributes) {
		// Text styles go to all four text views, view styles only to the two edit texts, and the
		// tint is applied last.
		ViewStyler.applyTextStyles(tipsView, attributes);
		ViewStyler.applyTextStyles(tipsTwoView, attributes);
		ViewStyler.applyTextStyles(editText, attributes);
		ViewStyler.applyTextStyles(keywordEdit, attributes);
		ViewStyler.applyViewStyle(keywordEdit, attributes);
		ViewStyler.applyViewStyle(editText, attributes);
		applyTintColor(attributes);
	}

	private void applyTintColor(StyleAttributes attributes) {
		String tintColor = attributes.get("tint-color");
		// The tint colours both the overlay and the bar; a colour that fails to parse is logged
		// and leaves both backgrounds as they were.
		if (StringUtils.isNotEmpty(tintColor)) {
			try {
				searchBox.setBackgroundColor(ViewStyler.parseColor(tintColor));
				searchBar.setBackgroundColor(ViewStyler.parseColor(tintColor));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	private void initDefaults() {
	}

	@Override
	public void setHandler(Object handler) {
		// Setting a handler makes the text box focusable again; the editor action listener gives
		// this handler precedence over the search handler.
		this.handler = handler;
		editText.setFocusable(true);
	}

	/**
	 * 设置搜索事件
	 */
	public void setOnSearch(Object handler) {
		// The handler is also captured by a new editor action listener, so the keyboard search
		// action uses the captured value while the click listeners read this field; a later call
		// replaces both.
		this.onSearchHandler = handler;
		editText.setFocusable(true);
		editText.setOnEditorActionListener(new SearchEditorActionListener(this,
				handler));
	}

	public void setOnFocus(Function onFocus) {
		// A null Function keeps the earlier handler, and the string versions ignore blank strings
		// the same way; both onChange setters accept any value, and null clears the handler.
		if (onFocus != null) {
			this.onFocusHandler = onFocus;
		}
	}

	public void setOnBlur(Function onBlur) {
		if (onBlur != null) {
			this.onBlurHandler = onBlur;
		}
	}

	public void setOnChange(Function onChange) {
		this.onChangeHandler = onChange;
	}

	public void setOnFocus(String onFocus) {
		if (StringUtils.isNotBlank(onFocus)) {
			this.onFocusHandler = onFocus;
		}
	}

	public void setOnBlur(String onBlur) {
		if (StringUtils.isNotBlank(onBlur)) {
			this.onBlurHandler = onBlur;
		}
	}

	public void setOnChange(String onChange) {
		this.onChangeHandler = onChange;
	}

	public void focus() {
		editText.requestFocus();
	}

	public void unfocus() {
		editText.clearFocus();
	}

	@Override
	public void clearValue() {
		// Only enables validation on blur; the text itself is left as it is.
		validateOnBlur = true;
	}
}
