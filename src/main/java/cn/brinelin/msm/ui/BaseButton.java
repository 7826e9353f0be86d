package cn.brinelin.msm.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.mozilla.javascript.Function;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * The button widget (script object Button, tag {@code <button>}). A click asks the confirm text
 * first when there is one, then runs the onclick handler and opens the href. Type "icon" shows the
 * icon alone, type "link" shows underlined text without a button face; any other type (such as
 * "back") is a normal button.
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

	/**
	 * Runs the onclick handler, then opens the href: target "_self" replaces the page, "_browser"
	 * hands the address to the system browser, anything else opens a new page.
	 */
	void performAction() {
		if (handler instanceof String) {
			String script = String.valueOf(handler);
			if (StringUtils.isNotEmpty(script)) {
				try {
					jsContext.evaluateString(this, script, "onclick", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(page, e);
				}
			}
		} else if (handler instanceof Function) {
			try {
				((Function) handler).call(jsContext, page, this, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
		if (StringUtils.isNotEmpty(href)) {
			if ("_self".equals(target)) {
				page.loadPageReplaceAnimated(href, animation);
			} else if ("_browser".equals(target)) {
				page.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
			} else {
				page.loadUrlAnimated(href, animation);
			}
		}
	}

	private class ActionListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (disabled) {
				return;
			}
			if (StringUtils.isNotEmpty(confirm)) {
				new AlertDialog.Builder(page.getActivity())
						.setMessage(confirm)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								performAction();
							}
						})
						.setNegativeButton("取消", null)
						.show();
			} else {
				performAction();
			}
		}
	}
}
