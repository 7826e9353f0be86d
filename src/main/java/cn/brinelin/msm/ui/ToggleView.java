/*
 * Form check control drawn as an ShSwitchView plus a TextView label when the type is "switch" in
 * any case, or as a plain CheckBox otherwise; most methods branch on whether switchView exists. A
 * state change reaches SwitchStateListener or CheckedChangeListener, which call bindToForm to run
 * the click handler and then notifyChanged, which copies the state into the page attributes, runs
 * the change handler and may validate. Only a checked field submits a name/value pair, with value2
 * as its value.
 */
package cn.brinelin.msm.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinelin.msm.view.ShSwitchView;

import java.util.StringTokenizer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import files.FileUtils;
import app.diagnostic.AppHelper;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import app.diagnostic.WidgetUtil;
import imagecache.ImageCache;
import imagecache.ImageCacheManagerImpl;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import util.StringUtils;

@SuppressLint("NewApi")
public class ToggleView extends FormField {

	private Object changeHandler;
	private CheckBox checkBox;
	ShSwitchView switchView;
	private TextView labelView;
	private LinearLayout switchContainer;
	
	private String type;
	private String value2;
	private boolean submitOnChange;
	protected boolean disabled = false;
	private String text;
	private String backgroundImage;

	/**
	 * The type is stored before the superclass step because createView reads it, and
	 * ViewComponent's no-argument jsConstructor is where createView is called.
	 */
	@Override
	public void jsConstructor(String type) {
		setType(type);
		super.jsConstructor();
	}

	private void setType(String type) {
		this.type = type;
	}

	/**
	 * Both branches make the outer container wrap its content. The switch is fixed at 70 by 40 dip
	 * and followed by the label in a horizontal row; the CheckBox is made non-focusable. Only one
	 * of switchView and checkBox is created here, so the other stays null.
	 */
	@Override
	protected View createView() {
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		if ("switch".equalsIgnoreCase(type)) {
			switchContainer = new LinearLayout(context);
			switchContainer.setOrientation(LinearLayout.HORIZONTAL);
			switchContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			switchContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			switchView = new ShSwitchView(context);
			switchView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 70), DisplayUtils.dipToPx(context, 40)));
			switchView.setOnSwitchStateChangeListener(new SwitchStateListener(this));
			switchContainer.addView(switchView);

			labelView = new TextView(context);
			labelView.setTextSize(16);
			labelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			switchContainer.addView(labelView);
			return switchContainer;
		} else {
			checkBox = new CheckBox(context);
			checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			checkBox.setFocusable(false);
			checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
			return checkBox;
		}
	}
	
	/**
	 * Only stores the value, so unlike ViewComponent.setHandler no click listener is set; the
	 * handler runs from bindToForm on each state change instead.
	 */
	@Override
	public void setHandler(Object value) {
		handler = value;
	}

	/**
	 * A String is evaluated with this component as scope under the name onclick; a Function is
	 * called with no arguments and the page as scope; any other value, null included, is skipped.
	 * Script errors are reported, not thrown.
	 */
	final void bindToForm() {
		if (handler instanceof String) {
			String script = (String) handler;
			try {
				jsContext.evaluateString(this, script, "onclick", 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		} else if (handler instanceof Function) {
			Function sf = (Function) handler;
			try {
				sf.call(jsContext, page, this, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
	}

	/**
	 * Writes the new state to the "checked" property of the object stored under this field's name
	 * in the page attributes, when that object is a NativeObject; then runs the change handler as
	 * bindToForm does, skipping an empty string.
	 */
	void notifyChanged(boolean isChecked) {
		PageContext page = getPageContext();
		if (page != null) {
			NativeObject so = page.getAttributes();
			if (so != null) {
				Object object = WidgetUtil.getValue(so, getName());
				if (object instanceof NativeObject) {
					NativeObject field = (NativeObject) object;
					field.put("checked", field, Boolean.valueOf(isChecked));
				}
			}
		}
		if (changeHandler instanceof String) {
			String script = String.valueOf(changeHandler);
			if (StringUtils.isNotEmpty(script)) {
				try {
					jsContext.evaluateString(this, script, "onchange", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(this.page, e);
				}
			}
		} else if (changeHandler instanceof Function) {
			Function sf = (Function) changeHandler;
			try {
				sf.call(jsContext, this.page, this, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(this.page, e);
			}
		}
		// Validation runs only on unchecking and only after clearValue has set submitOnChange; its
		// result is ignored here.
		if (submitOnChange && !isChecked) {
			isValid();
		}
	}
	
	public void setText(String text) {
		this.text = text;
		if(switchView != null){
			labelView.setText(text);
		}else{
			checkBox.setText(text);
		}
	}

	public String getText() {
		return text;
	}

	public boolean isChecked() {
		return (switchView != null) ? switchView.isChecked() : checkBox.isChecked();
	}

	public void setChecked(String v) {
		setCheckedAnimated(v, false);
	}

	/**
	 * "true" or "checked" in any case checks the control; anything else, null included, unchecks
	 * it. The animation flag reaches only the switch, and for the CheckBox a real change fires
	 * CheckedChangeListener.
	 */
	public void setCheckedAnimated(String v, boolean animated) {
		if ("true".equalsIgnoreCase(v) || "checked".equalsIgnoreCase(v)) {
			if(switchView != null){
				switchView.setChecked(true,animated);
			}else{
				checkBox.setChecked(true);
			}
		} else {
			if(switchView != null){
				switchView.setChecked(false,animated);
			}else{
				checkBox.setChecked(false);
			}
		}
	}

	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * "true" or "disabled" in any case disables the view; any other value enables it. A disabled
	 * switch also has its state changes dropped by SwitchStateListener.
	 */
	public void setDisabled(String v) {
		if ("true".equalsIgnoreCase(v) || "disabled".equalsIgnoreCase(v)) {
			disabled = true;
			if(switchView != null){
				switchView.setEnabled(false);
			}else{
				checkBox.setEnabled(false);
			}
		} else {
			disabled = false;
			if(switchView != null){
				switchView.setEnabled(true);
			}else{
				checkBox.setEnabled(true);
			}
		}
	}

	/**
	 * Does not touch the checked state; it only sets submitOnChange, so later unchecking runs
	 * isValid.
	 */
	@Override
	public void clearValue() {
		submitOnChange = true;
	}

	/**
	 * An empty value stores "on"; e.g. after setValueText("") a checked field named agree submits
	 * agree=on.
	 */
	@Override
	public void setValueText(String v) {
		this.value2 = StringUtils.isEmpty(v) ? "on" : v;
	}

	@Override
	public String getValue2() {
		return value2;
	}

	/**
	 * Null when the name is blank or the control is unchecked, so such a field adds nothing to the
	 * form data.
	 */
	@Override
	public NameValuePair getNameValuePair() {
		if (StringUtils.isNotBlank(name) && isChecked()) {
			return new BasicNameValuePair(name, getValue2());
		}
		return null;
	}

	/**
	 * The watcher receives "true" or "false" from the checked state; with no watcher every state
	 * is valid.
	 */
	@Override
	public boolean isValid() {
		if (watcher != null) {
			return watcher.validate(String.valueOf(isChecked()));
		}
		return true;
	}

	/**
	 * Replaces ViewComponent's styling: background and padding go to the switch or CheckBox, size
	 * to the switch row or CheckBox, then margin and padding to the outer container.
	 */
	@Override
	protected void applyStyles(StyleAttributes attris) {
		if(switchView != null){
			ViewStyler.applyBackground(switchView, attris);
			ViewStyler.applyPadding(switchView, attris);
			ViewStyler.applySize(switchContainer, attris);
		}else{
			ViewStyler.applyBackground(checkBox, attris);
			ViewStyler.applyPadding(checkBox, attris);
			ViewStyler.applySize(checkBox, attris);
		}
		ViewStyler.applyMargin(container, attris);
		ViewStyler.applyPadding(container, attris);
		applyTextStyles(attris);
	}

	@Override
	protected void applyTextStyles(StyleAttributes attris) {
		if(switchView != null){
			ViewStyler.applyMargin(labelView, attris);
			applyTintColor(attris);
		}else{
			ViewStyler.applyMargin(checkBox, attris);
		}
	}
	
	/**
	 * A "tint-color" value that fails to parse is logged and leaves the tint as it was.
	 */
	private void applyTintColor(StyleAttributes attris) {
		String value = attris.get("tint-color");
		if (StringUtils.isNotEmpty(value)) {
			try {
				switchView.setTintColor(ViewStyler.parseColor(value));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setBackgroundImage(String value) {
		backgroundImage = value;
		ImageCache cache = ImageCacheManagerImpl.getInstance();
		Bitmap background1 = null;
		Bitmap background2 = null;
		if (!StringUtils.isNotEmpty(value)) {
			if (checkBox != null && "switch".equalsIgnoreCase(type)) {
				checkBox.setButtonDrawable(null);
			}
			return;
		}
		// Tokens are comma-separated paths under the resource directory; e.g. "off.png,on.png"
		// uses off.png for the plain states and on.png for pressed, selected and checked. One
		// token serves both; with three or more only the first is used.
		StringTokenizer st = new StringTokenizer(value, ",");
		int count = st.countTokens();
		String imageUrl = null;
		if (st.hasMoreTokens()) {
			imageUrl = st.nextToken();
		}
		String path = AppHelper.getResDir(context) + imageUrl.trim();
		// Lookup order: the image cache by full path, then the file on disk, then a drawable
		// resource named after the file without its extension, e.g. icon.png looks up icon. A
		// decoded file whose token has no slash is rescaled by DisplayUtils.scaleBitmap; the
		// result is then put in the cache under the path.
		background1 = cache.getBitmap(path);
		if (background1 == null) {
			background1 = BitmapFactory.decodeFile(path);
			if (background1 != null && !imageUrl.contains("/")) {
				background1 = DisplayUtils.scaleBitmap(null, background1, path);
			}
			if (background1 == null) {
				String imageName = FileUtils.getFileName(path).replaceAll("\\.\\S+", "");
				int iconId;
				iconId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
				if (iconId != 0) {
					background1 = BitmapFactory.decodeResource(context.getResources(), iconId);
				}
			}
			cache.put(path, background1);
		}

		if (count == 2) {
			imageUrl = null;
			if (st.hasMoreTokens()) {
				imageUrl = st.nextToken();
			}
			path = AppHelper.getResDir(context) + imageUrl.trim();
			background2 = cache.getBitmap(path);
			if (background2 == null) {
				background2 = BitmapFactory.decodeFile(path);
				if (background2 != null && !imageUrl.contains("/")) {
					background2 = DisplayUtils.scaleBitmap(null, background2, path);
				}

				if (background2 == null) {
					String imageName = FileUtils.getFileName(path).replaceAll("\\.\\S+", "");
					int iconId;
					iconId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
					if (iconId != 0) {
						background2 = BitmapFactory.decodeResource(context.getResources(), iconId);
					}
				}
				cache.put(path, background2);
			}
		} else {
			background2 = background1;
		}

		BitmapDrawable d1 = new BitmapDrawable(context.getResources(), background1);
		BitmapDrawable d2 = new BitmapDrawable(context.getResources(), background2);

		// A StateListDrawable uses the first entry that matches the current state, so the
		// second-image states come first. Only a CheckBox receives the drawable; in switch mode
		// nothing is applied.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed }, d2);
		sld.addState(new int[] { android.R.attr.state_selected }, d2);
		sld.addState(new int[] { android.R.attr.state_checked }, d2);
		sld.addState(new int[] { android.R.attr.state_empty }, d1);
		sld.addState(new int[] { android.R.attr.state_enabled }, d1);
		sld.setState(new int[] { android.R.attr.state_enabled });
		if (checkBox != null) {
			checkBox.setButtonDrawable(sld);
		}

	}
}
