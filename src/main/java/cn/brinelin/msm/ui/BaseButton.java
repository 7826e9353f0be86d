package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * The button widget (script object Button, tag {@code <button>}). A click asks the confirm text
 * first when there is one, then runs the onclick handler and opens the href (see ClickActions).
 * Type "icon" shows the icon alone, type "link" shows underlined text without a button face; any
 * other type (such as "back") is a normal button.
 */
public class BaseButton extends ViewComponent {

	private String type;
	private Button button;
	private String text;
	private String confirm;
	private String target;
	private String href;
	private String icon;
	private String animation;
	private boolean disabled;

	/**
	 * The type must be known before the button view is built, so it comes with the constructor.
	 */
	@Override
	public void jsConstructor(String type) {
		this.type = type;
		super.jsConstructor();
	}

	@Override
	protected View createView() {
		button = new Button(context);
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if ("icon".equals(type)) {
			button.setBackgroundColor(Color.TRANSPARENT);
		} else if ("link".equals(type)) {
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		button.setOnClickListener(new ActionListener());
		return button;
	}

	@Override
	protected void applyTextStyles(StyleAttributes attris) {
		ViewStyler.applyTextStyles(button, attris);
	}

	/**
	 * Keeps the handler for the click listener; the button's own listener stays in place.
	 */
	@Override
	public void setHandler(Object value) {
		super.setHandler(value);
		button.setOnClickListener(new ActionListener());
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		button.setText(text == null ? "" : text);
	}

	public String getConfirm() {
		return confirm;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * An icon button shows the image as its face; any other button shows it left of the text.
	 */
	public void setIcon(String icon) {
		this.icon = icon;
		if (StringUtils.isEmpty(icon)) {
			return;
		}
		Drawable drawable = DisplayUtils.loadDrawable(page, icon);
		if (drawable == null) {
			return;
		}
		if ("icon".equals(type)) {
			button.setBackgroundDrawable(drawable);
		} else {
			button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}

	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * "true" or "disabled" (any case) disables the button; anything else enables it.
	 */
	public void setDisabled(String value) {
		disabled = "true".equalsIgnoreCase(value) || "disabled".equalsIgnoreCase(value);
		button.setEnabled(!disabled);
	}

	private class ActionListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (disabled) {
				return;
			}
			ClickActions.confirmAndRun(BaseButton.this, confirm, handler, href, target, animation);
		}
	}
}
