/*
 * Base for script-built widgets: the no-argument jsConstructor wraps the view from createView in a
 * vertical, centered container after a zero-height spacer, sizing it by content kind, and getView
 * returns that container. Script click handlers become ScriptClickListener or
 * CallbackClickListener on the content view, and attachTarget places this widget relative to
 * another widget found by id. Subclasses supply createView and applyTextStyles.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.brinelin.msm.view.xlistview.XListView;

import com.phonegap.DroidGapView;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import org.mozilla.javascript.Function;
import util.StringUtils;

public abstract class ViewComponent extends UiComponent {

	protected LinearLayout container;
	protected View content;
	protected View spacer;
	public Object handler;

	protected String targetId;
	protected String transition;

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		buildLayout();
	}

	/**
	 * Unlike the no-argument form this skips buildLayout, so container and content stay unset
	 * unless the subclass builds them.
	 */
	protected void jsConstructor(String n) {
		super.jsConstructor();
	}

	/**
	 * Web content needs this component to be a FragmentHost: when full screen it fills the parent,
	 * else it matches width and wraps height. An XListView, alone or as the first child of a
	 * FrameLayout, fills the parent; other content keeps its own layout params. Null content
	 * leaves container empty, without a spacer.
	 */
	private void buildLayout() {
		container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.VERTICAL);
		content = createView();
		if (content != null) {
			spacer = new View(context);
			container.addView(spacer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
			if (content instanceof WebView || content instanceof DroidGapView) {
				if (((FragmentHost) this).isFullScreen()) {
					container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					container.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				} else {
					container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					container.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			} else if(content instanceof XListView || (content instanceof FrameLayout && ((FrameLayout)content).getChildAt(0) instanceof XListView))
			{
				container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				container.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			else {
				container.addView(content);
			}
		}
	}

	@Override
	public View getView() {
		return container;
	}

	public View getContent() {
		return content;
	}

	public Object getHandler() {
		return handler;
	}

	/**
	 * The raw value is stored first, whatever its type. A non-empty string containing
	 * pressRecordSound is evaluated at once instead of bound to clicks; other non-empty strings
	 * and Functions become the content's click listener, replacing any earlier one.
	 */
	public void setHandler(Object value) {
		handler = value;
		if (handler instanceof String) {
			String handler = String.valueOf(value);
			if (StringUtils.isNotEmpty(handler)) {
				if (handler.contains("pressRecordSound")) {
					try {
						jsContext.evaluateString(this, handler, "onclick", 0, null);
					} catch (Exception e) {
						ErrorDialogs.showJsError(page, e);
					}
				} else {
					content.setOnClickListener(new ScriptClickListener(this, handler));
				}
			}
		} else if (value instanceof Function) {
			Function callback = (Function) value;
			content.setOnClickListener(new CallbackClickListener(this, callback));
		}
	}
 
	/**
	 * Padding is applied to both content and container, so it adds up across the two levels.
	 */
	@Override
	protected void applyStyles(StyleAttributes attris) {
		if (content != null) {
			ViewStyler.applyBackground(content, attris);
			ViewStyler.applyPadding(content, attris);
			ViewStyler.applySize(content, attris);
		}
		ViewStyler.applyMargin(container, attris);
		ViewStyler.applyPadding(container, attris);
		applyTextStyles(attris);
	}

	protected abstract void applyTextStyles(StyleAttributes attris);
	protected abstract View createView();
	
	public void setTargetId(String value) {
		this.targetId = value;
	}
	
	public void setTransition(String value) {
		this.transition = value;
	}
	
	/**
	 * Does nothing without a target id, a widget with that id on the page, or a view for it;
	 * otherwise passes this view, the target view and the transition to DisplayUtils.attachView.
	 */
	public void attachTarget() {
		if (StringUtils.isNotEmpty(targetId)) {
			UiComponent component = page.getWidget(targetId);
			if (component != null) {
				View target = component.getView();
				if (target != null) {
					DisplayUtils.attachView(context, getView(), target, transition);
				}
			}
		}
	}
}
