package cn.brinelin.msm.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import org.mozilla.javascript.ScriptableObject;

/**
 * Base of every page widget: a script object that owns an Android view, an id registered with its
 * page, a name, a parsed style and a parent container.
 */
public abstract class UiComponent extends ScriptableObject {

	protected AppUi page;
	protected Context context;
	protected org.mozilla.javascript.Context jsContext;
	protected String id;
	protected String name;
	protected StyleAttributes style = new StyleAttributes();
	protected ChildListener parent;
	protected String styleText;
	protected String tagName;
	protected String role;
	protected String reuseKey;
	private PageContext pageContext;

	public UiComponent() {
	}

	public UiComponent(AppUi page) {
		bindPage(page);
	}

	/**
	 * Called by Rhino when the script creates the object; the page is the top-level scope.
	 */
	protected void jsConstructor() {
		bindPage((AppUi) getTopLevelScope(this));
	}

	private void bindPage(AppUi page) {
		this.page = page;
		this.context = page.getContext();
		this.jsContext = page.getPageListener();
	}

	public abstract View getView();

	@Override
	public String getClassName() {
		return getClass().getSimpleName();
	}

	public String getId() {
		return id;
	}

	/**
	 * Sets the id and registers the widget with the page so it can be found by id.
	 */
	public void setId(String id) {
		this.id = id;
		if (page != null) {
			page.addWidget(this);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setReuseKey(String reuseKey) {
		this.reuseKey = reuseKey;
	}

	public String getStyle() {
		return styleText;
	}

	/**
	 * Keeps the style text, parses it into the style attributes and applies them.
	 */
	public void setStyle(String styleText) {
		this.styleText = styleText;
		this.style = new StyleAttributes(styleText);
		applyStyles(style);
	}

	public StyleAttributes getStyleAttributes() {
		return style;
	}

	/**
	 * One style value, or null when it is not set.
	 */
	public String getStyle(String key) {
		return style != null ? style.get(key) : null;
	}

	/**
	 * Sets one style value and applies the style again.
	 */
	public void setStyle(String key, String value) {
		if (style == null) {
			style = new StyleAttributes();
		}
		style.put(key, value);
		restyle();
	}

	/**
	 * Adds "key:value;..." declarations to the style and applies the style again.
	 */
	public void addStyle(String declarations) {
		if (style == null) {
			style = new StyleAttributes();
		}
		style.parse(declarations);
		restyle();
	}

	/**
	 * Adds every entry of the map to the style and applies the style again.
	 */
	public void applyStyles(Map<?, ?> values) {
		if (style == null) {
			style = new StyleAttributes();
		}
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			style.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		restyle();
	}

	private void restyle() {
		styleText = style.toString();
		applyStyles(style);
	}

	/**
	 * Applies the parsed style to the views; the base does nothing.
	 */
	protected void applyStyles(StyleAttributes style) {
	}

	public AppUi getPage() {
		return page;
	}

	public Context getContext() {
		return context;
	}

	public Activity getActivity() {
		return page.getActivity();
	}

	/**
	 * The reuse-list row whose data this widget shows.
	 */
	public PageContext getPageContext() {
		return pageContext;
	}

	public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
	}

	public ChildListener getParent() {
		return parent;
	}

	public void setParent(ChildListener parent) {
		this.parent = parent;
	}

	/**
	 * Detaches the view from its parent view and unregisters the widget from the page.
	 */
	public void remove() {
		View view = getView();
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (page != null) {
			page.removeWidget(this);
		}
	}
}
