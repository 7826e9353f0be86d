/*
 * Builds a tab group from an XML element. Each "tab" child becomes a TabItem that is registered
 * with the group. A tab's inner parts (navigation and popup menus, contents pages, drop menu,
 * title, header, footer) are built by the matching tag builders. Only the tab at index 0 and tabs
 * without an href get these parts during build; loadTemplate parses XML text and attaches the same
 * parts from its page element to a given tab. Each part is built inside its own try block, so a
 * failure is printed and the remaining parts still attach.
 */
package app.ui.tags;

import android.util.Log;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.XmlTextParser;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsContents;
import cn.brinelin.msm.javascript.JsTab;
import cn.brinelin.msm.javascript.JsTabItem;
import cn.brinelin.msm.ui.FaceLayoutWidget;
import cn.brinelin.msm.ui.HeaderBase;
import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ScriptContext;
import cn.brinelin.msm.ui.PopupComponent;
import cn.brinelin.msm.ui.PopupView;
import cn.brinelin.msm.ui.PositionedPopup;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.TabGroup;
import cn.brinelin.msm.ui.TabItem;
import cn.brinelin.msm.ui.TitleBar;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlNode;
import xml.XmlDocument;
import xml.XmlElement;
import org.mozilla.javascript.NativeObject;
import util.StringUtils;

import java.util.List;

/**
 * 
 * 构造TabGroup及其子元素
 * 
 */
@SuppressWarnings("unchecked")
public class TabsBuilder extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi controller, ChildListener parent, XmlElement element) throws Exception {
		TabGroup group = (TabGroup) WidgetUtil.createWidget(controller, "Tabs", JsTab.class);
		controller.getViewBuilder().setPageInfo(group);

		applyCommonAttributes(group, parent, element);

		group.setStyle(element.getAttribute("style"));
		// The preload flag is read from the "scrollable" attribute.
		group.setPreload(element.getAttribute("scrollable"));

		List<XmlElement> elements = element.getChildren();
		// The index counts every child element, not only tabs. With children header, tab, tab, the
		// two tabs get indexes 1 and 2, so neither is treated as the first tab in addTab.
		for (int i = 0; i < elements.size(); i++) {
			XmlElement t = elements.get(i);
			if ("tab".equals(t.getTagName())) {
				addTab(group, t, i);
			}
		}
		return group;
	}

	/**
	 * Parses value as page XML and, on success, copies the page element's style onto child and
	 * attaches its parts. A parse failure shows the format error dialog with the text and leaves
	 * the tab unchanged instead of throwing.
	 */
	public void loadTemplate(AppUi controller, TabItem child, String value) throws Exception {
		XmlDocument doc = null;
		try {
			doc = XmlTextParser.parse(value);
		} catch (Exception e) {
			ErrorDialogs.showPageXmlFormatError(controller, e, value);
		}

		if (doc != null) {
			// The page element is found by path in the parsed document; its children supply the
			// tab's parts.
			XmlElement page = (XmlElement) doc.getChild("/imag/page");
			child.setStyle(page.getAttribute("style"));

			attachTabChildren(controller, child, page);
		}
	}

	/**
	 * Creates one tab whose script scope carries its index, copies the tab attributes onto it,
	 * optionally attaches its parts, and registers it with the group.
	 */
	private void addTab(TabGroup group, XmlElement c, int index) throws IllegalAccessException, InstantiationException, ClassNotFoundException, Exception {
		NativeObject scope = new NativeObject();
		// Attribute flag 1 is Rhino's read-only flag, so scripts see index but cannot reassign it.
		scope.defineProperty("index", index, 1);

		TabItem child = (TabItem) WidgetUtil.createWidgetWithArgs(group.getPage(), "Tab", new Object[] { scope }, JsTabItem.class);
		child.setParent(group);
		child.setIndex(index);

		child.setId(c.getAttribute("id"));
		child.setName(c.getAttribute("name"));
		child.setStyle(c.getAttribute("style"));
		child.setLabel(c.getAttribute("label"));
		child.setIcon(c.getAttribute("icon"));
		child.setBadge(c.getAttribute("badge"));
		child.setUrl(c.getAttribute("href"));
		// The "current" attribute sets the initial selection, and the "cache" attribute is passed
		// to setVisible.
		child.setSelectedFromString(c.getAttribute("current"));
		child.setVisible(c.getAttribute("cache"));

		child.setOnloadHandler(c.getAttribute("onload"));
		child.setClickHandler(c.getAttribute("onclick"));
		child.setEventHandler(c.getAttribute("onchange"));

		// The tab at index 0 always gets its parts here; any other tab gets them only when its
		// href is empty or missing, and is otherwise registered without them.
		if (index == 0 || StringUtils.isEmpty(child.getUrl())) {
			attachTabChildren(group.getPage(), child, c);
		}
		// Registration comes last, after any parts have been attached.
		group.registerTab(child);
	}

	/**
	 * Sets data binding on the tab first, then attaches each optional part from the children of c
	 * in a fixed order; a part whose element is absent is skipped.
	 */
	private void attachTabChildren(AppUi controller, TabItem child, XmlElement c) {
		controller.getViewBuilder().setDataBinding(child);

		attachNavMenu(controller, child, c);

		attachPopMenu(controller, child, c);

		attachPopupMenu(controller, child, c);

		attachContents(controller, child, c);

		attachDropMenu(controller, child, c);

		attachTitle(controller, child, c);

		attachHeader(controller, child, c);

		attachFooter(controller, child, c);
	}

	private void attachNavMenu(AppUi controller, TabItem child, XmlElement c) {
		XmlElement menu = (XmlElement) c.getChild("navmenu");
		if (menu != null) {
			try {
				ScriptContext item = (ScriptContext) new NavMenuBuilder().build(controller, null, menu);
				if (item != null) {
					child.setItemCallback(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void attachPopMenu(AppUi controller, TabItem child, XmlElement c) {
		XmlElement menu = (XmlElement) c.getChild("popmenu");
		if (menu != null) {
			try {
				PopupView pop = (PopupView) new PopMenuBuilder().build(controller, null, menu);
				if (pop != null) {
					child.setTabHandler(pop);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void attachTitle(AppUi controller, TabItem child, XmlElement c) {
		XmlElement content = (XmlElement) c.getChild("title");
		try {
			if (content != null) {
				TitleBar view = (TitleBar) ((TitleBuilder) new TitleBuilder()).build(controller, null, content);
				// The title shows an arrow only when the same element also has a popmenu child,
				// the element attachPopMenu builds the tab handler from.
				if ((XmlElement) c.getChild("popmenu") != null) {
					view.setShowArrow(true);
					Log.i("title", "true");
				} else {
					view.setShowArrow(false);
					Log.i("title", "false");
				}
				if (view != null) {
					child.setContent(view);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void attachHeader(AppUi controller, TabItem child, XmlNode group) {
		XmlElement content = (XmlElement) group.getChild("header");
		if (content != null) {
			try {
				HeaderBase view = (HeaderBase) new HeaderTagBuilder().build(controller, null, content);
				if (view != null) {
					child.setSubView(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An explicit "contents" element is built as a whole. Without it, a default Contents pager is
	 * created and each direct "content" child is added as one page. Pages that throw or build to
	 * null are skipped, and the remaining pages are still added.
	 */
	private void attachContents(AppUi controller, TabItem child, XmlNode group) {
		XmlElement content;
		XmlElement contents = (XmlElement) group.getChild("contents");
		if (contents != null) {
			try {
				PagerComponent view = (PagerComponent) new ContentsTagBuilder().build(controller, null, contents);
				child.setBottomBar(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			PagerComponent pagerAdapter = (PagerComponent) WidgetUtil.createWidget(controller, "Contents", JsContents.class);
			child.setBottomBar(pagerAdapter);
			List<XmlElement> l = group.selectNodes("content");
			for (int i = 0; i < l.size(); i++) {
				content = (XmlElement) l.get(i);
				try {
					RefreshScrollComponent view = (RefreshScrollComponent) new ContentTagBuilder().build(controller, null, content);
					if (view != null) {
						pagerAdapter.addPage(view);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void attachFooter(AppUi controller, TabItem child, XmlElement c) {
		XmlElement content = (XmlElement) c.getChild("footer");
		if (content != null) {
			try {
				FaceLayoutWidget view = (FaceLayoutWidget) new FooterTagBuilder().build(controller, null, content);
				if (view != null) {
					child.setTopView(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void attachPopupMenu(AppUi controller, TabItem child, XmlElement c) {
		XmlElement content = (XmlElement) c.getChild("popupmenu");
		if (content != null) {
			try {
				PositionedPopup view = (PositionedPopup) new PopupMenuBuilder().build(controller, null, content);
				if (view != null) {
					child.setHostBinding(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void attachDropMenu(AppUi controller, TabItem child, XmlElement c) {
		XmlElement content = (XmlElement) c.getChild("dropmenu");
		if (content != null) {
			try {
				PopupComponent view = (PopupComponent) new DropMenuTagBuilder().build(controller, null, content);
				if (view != null) {
					child.attach(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
