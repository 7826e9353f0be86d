package cn.brinelin.msm.ui;

import android.view.View;

import org.mozilla.javascript.NativeObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a reuse list (script object ListReuseItem): the data a template row is filled with.
 * Its attributes are an object holding, under each widget name of the template, that widget's
 * attributes (text, src, value, checked, style...). The row's style, id, template index, click
 * handlers and sort section go with it.
 */
public class PageContext extends UiComponent {

	private NativeObject data;
	private NativeObject attributes;
	private int template;
	private String href;
	private String target;
	private String icon;
	private String value;
	private String onclick;
	private String onlongclick;
	private boolean collapsed;
	private String section;
	private ListComponent list;
	private List<PageContext> items = new ArrayList<PageContext>();

	/**
	 * A reuse row has no view of its own; the list's template row shows it.
	 */
	@Override
	public View getView() {
		return null;
	}

	public NativeObject getData() {
		return data;
	}

	public void setData(NativeObject data) {
		this.data = data;
	}

	/**
	 * The widget attributes, keyed by widget name.
	 */
	public NativeObject getAttributes() {
		return attributes;
	}

	public void setWidgets(NativeObject widgets) {
		this.attributes = widgets;
	}

	/**
	 * Replaces the attributes of one widget; the list is redrawn unless refresh is false.
	 */
	public void setAttribute(String name, Object value, boolean refresh) {
		if (attributes == null) {
			attributes = new NativeObject();
		}
		attributes.put(name, attributes, value);
		if (refresh && list != null) {
			list.notifyDataSetChanged();
		}
	}

	public void setAttribute(String name, Object value) {
		setAttribute(name, value, true);
	}

	/**
	 * Merges the given attributes into those of one widget, then redraws the list.
	 */
	public void putAttribute(String name, Object value) {
		if (attributes == null) {
			attributes = new NativeObject();
		}
		Object current = attributes.get(name, attributes);
		if (current instanceof NativeObject && value instanceof NativeObject) {
			NativeObject target = (NativeObject) current;
			NativeObject source = (NativeObject) value;
			for (Object key : source.getIds()) {
				String k = String.valueOf(key);
				target.put(k, target, source.get(k, source));
			}
		} else {
			attributes.put(name, attributes, value);
		}
		if (list != null) {
			list.notifyDataSetChanged();
		}
	}

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public String getOnlongclick() {
		return onlongclick;
	}

	public void setOnlongclick(String onlongclick) {
		this.onlongclick = onlongclick;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	/**
	 * The section letter the row is grouped under in a sorted list.
	 */
	public String getTitle() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public ListComponent getListComponent() {
		return list;
	}

	public void setList(ListComponent list) {
		this.list = list;
	}

	/**
	 * Adds a child row.
	 */
	public void addItem(PageContext item) {
		items.add(item);
	}
}
