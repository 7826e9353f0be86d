/*
 * Builds one tab from XML. The tab is created with a script argument object holding index 0, and
 * its attributes are copied as raw strings. Inline sections are parsed only when href is blank. In
 * that case the tab is first handed to the AppUi's view builder through setDataBinding. Then each
 * menu kind, contents, title, header and footer is built by its own tag builder with a null
 * handler and attached to the tab or to the shared view builder. Each section is optional, and a
 * failure in one is printed and skipped.
 */
package app.ui.tags;

import android.util.Log;

import xml.XmlNode;
import xml.XmlElement;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsContents;
import cn.brinelin.msm.javascript.JsTabItem;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.FaceLayoutWidget;
import cn.brinelin.msm.ui.HeaderBase;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.PopupComponent;
import cn.brinelin.msm.ui.PopupView;
import cn.brinelin.msm.ui.PositionedPopup;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.ScriptContext;
import cn.brinelin.msm.ui.TabItem;
import cn.brinelin.msm.ui.TitleBar;
import cn.brinelin.msm.ui.UiComponent;
import util.StringUtils;

import java.util.List;
import org.mozilla.javascript.NativeObject;

public class TabFactory extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi pCtx, ChildListener handler, XmlElement element) throws Exception {
		NativeObject index = new NativeObject();
		// Attribute flag 1 is Rhino's READONLY, so the index property passed to the script
		// constructor cannot be reassigned from script.
		index.defineProperty("index", Integer.valueOf(0), 1);
		TabItem tab = (TabItem) WidgetUtil.createWidgetWithArgs(pCtx, "Tab", new Object[] { index }, JsTabItem.class);
        // The Java-side index is also set to 0, matching the argument object.
        tab.setIndex(0);
        applyTabAttributes(tab, element);

        // Reading the URL relies on applyTabAttributes having copied href first. An href of only
        // whitespace counts as blank and still leads to inline parsing.
        String topPageHref = tab.getUrl();
        if (StringUtils.isBlank(topPageHref)) {
            addTabContents(pCtx, tab, element);
        }
        return tab;
	}

	private void applyTabAttributes(TabItem tab, XmlElement element) {
        tab.setId(element.getAttribute("id"));
        tab.setName(element.getAttribute("name"));
        tab.setStyle(element.getAttribute("style"));

        tab.setLabel(element.getAttribute("label"));
        tab.setIcon(element.getAttribute("icon"));
        tab.setBadge(element.getAttribute("badge"));

        tab.setUrl(element.getAttribute("href"));
        // The current attribute goes through setSelectedFromString and cache goes through
        // setVisible; both take the raw attribute string.
        tab.setSelectedFromString(element.getAttribute("current"));
        tab.setVisible(element.getAttribute("cache"));

        tab.setOnloadHandler(element.getAttribute("onload"));
        tab.setClickHandler(element.getAttribute("onclick"));
        tab.setEventHandler(element.getAttribute("onchange"));
    }
	
	private void addTabContents(AppUi pageCtx, TabItem tab, XmlElement element) {
		// The tab is registered on the view builder before any section is built.
		pageCtx.getViewBuilder().setDataBinding(tab);
		
		addNavMenu(pageCtx, tab, element);
		addPopMenu(pageCtx, tab, element);
		addPopupMenu(pageCtx, tab, element);
		addDropMenu(pageCtx, tab, element);
		// Requires the element to also be a XmlNode, or a ClassCastException ends the build.
		addContents(pageCtx, tab, (XmlNode) element);
		addTitle(pageCtx, tab, element);
		addHeader(pageCtx, tab, (XmlNode) element);
		addFooter(pageCtx, tab, element);
	}
	
	/**
	 * Unlike the sliding-menu item, a <navmenu> here is stored on the tab itself through
	 * setItemCallback.
	 */
	private void addNavMenu(AppUi pageCtx, TabItem page,
			XmlElement element) {
		XmlElement nav = (XmlElement) element.getChild("navmenu");
		if (nav != null) {
			try {
				NavMenuBuilder builder = new NavMenuBuilder();
				ScriptContext ctx = (ScriptContext) builder.build(pageCtx, null, nav);
				if (ctx != null) {
					page.setItemCallback(ctx);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A <popmenu> result is stored on the tab as its tab handler.
	 */
	private void addPopMenu(AppUi pageCtx, TabItem page, 
			XmlElement element) {
		XmlElement popmenu = (XmlElement) element.getChild("popmenu");
		if (popmenu != null) {
			try {
				PopMenuBuilder builder = new PopMenuBuilder();
				PopupView pv = (PopupView) builder.build(pageCtx, null, popmenu);
				if (pv != null) {
					page.setTabHandler(pv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The title bar's arrow flag follows whether a <popmenu> sibling is present, and its
	 * popup-menu flag follows whether a <navmenu> sibling is present. Each choice is logged under
	 * the "title" tag, and the bar is stored with setContent.
	 */
	private void addTitle(AppUi pageCtx, TabItem page,
			XmlElement element) {
		XmlElement title = (XmlElement) element.getChild("title");
		try {
			if (title != null) {
				TitleBuilder builder = new TitleBuilder();
				TitleBar t = (TitleBar) builder.build(pageCtx, null, title);

				XmlElement popup = (XmlElement) element.getChild("popmenu");
				if (popup != null) {
					t.setShowArrow(true);
					Log.i("title", "true");
				} else {
					t.setShowArrow(false);
					Log.i("title", "false");
				}

				XmlElement menu = (XmlElement) element.getChild("navmenu");
				if (menu != null) {
					t.setShowPopupMenu(true);
					Log.i("title", "true");
				} else {
					t.setShowPopupMenu(false);
					Log.i("title", "false");
				}

				if (t != null) {
					page.setContent(t);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A <header> result is stored through setSubView.
	 */
	private void addHeader(AppUi pageCtx, TabItem page, 
			XmlNode json) {
		XmlElement header = (XmlElement) json.getChild("header");
		if (header != null) {
			try {
				HeaderTagBuilder builder = new HeaderTagBuilder();
				HeaderBase hb = (HeaderBase) builder.build(pageCtx, null, header);
				if (hb != null) {
					page.setSubView(hb);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A <contents> child gives the whole pager. Otherwise an empty "Contents" pager is set as the
	 * tab's bottom bar first, and each content node is appended in order. A failing node is
	 * skipped without stopping the rest.
	 */
	private void addContents(AppUi pageCtx, TabItem page,
			XmlNode json) {
		XmlElement cs = (XmlElement) json.getChild("contents");
		if (cs != null) {
			try {
				ContentsTagBuilder builder = new ContentsTagBuilder();
				PagerComponent sidebar = (PagerComponent) builder.build(pageCtx, null, cs);
				page.setBottomBar(sidebar);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			
			PagerComponent sidebar = (PagerComponent) WidgetUtil.createWidget(pageCtx, "Contents",
					JsContents.class);
			page.setBottomBar(sidebar);

			List list = json.selectNodes("content");
			for (int i = 0; i < list.size(); i++) {
				XmlElement xml = (XmlElement) list.get(i);
				try {
					ContentTagBuilder builder = new ContentTagBuilder();
					RefreshScrollComponent child = (RefreshScrollComponent) builder.build(pageCtx, null, xml);
					if (child != null) {
						sidebar.addPage(child);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A <footer> result is stored through setTopView when non-null.
	 */
	private void addFooter(AppUi pageCtx, TabItem page, 
			XmlElement element) {
		XmlElement footer = (XmlElement) element.getChild("footer");
		if (footer != null) {
			try {
				FooterTagBuilder builder = new FooterTagBuilder();
				FaceLayoutWidget fb = (FaceLayoutWidget) builder.build(pageCtx, null, footer);
				if (fb != null) {
					page.setTopView(fb);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Popup and drop menus are not kept on the tab; their results go to the shared view builder,
	 * where setPageEvents and setBnHandler receive them.
	 */
	private void addPopupMenu(AppUi pageCtx, TabItem tab, 
			XmlElement element) {
		XmlElement popmenu = (XmlElement) element.getChild("popupmenu");
		if (popmenu != null) {
			try {
				PopupMenuBuilder builder = new PopupMenuBuilder();
				PositionedPopup pp = (PositionedPopup) builder.build(pageCtx, null, popmenu);
				if (pp != null) {
					pageCtx.getViewBuilder().setPageEvents(pp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addDropMenu(AppUi pageCtx, TabItem tab, 
			XmlElement element) {
		XmlElement dropmenu = (XmlElement) element.getChild("dropmenu");
		if (dropmenu != null) {
			try {
				DropMenuTagBuilder builder = new DropMenuTagBuilder();
				PopupComponent pc = (PopupComponent) builder.build(pageCtx, null, dropmenu);
				if (pc != null) {
					pageCtx.getViewBuilder().setBnHandler(pc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

}
