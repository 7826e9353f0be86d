/*
 * Builds one sliding-menu panel from XML. A <tabs> child takes over: its tab group becomes the
 * page info of the AppUi's view builder, and no other section is read. Otherwise four menu kinds
 * are registered on that shared view builder. Then contents, title, header and footer are attached
 * to the new PagePanel, each built by its own tag builder with a null handler. Every section is
 * optional, and a failure in one is printed and skipped so the rest still build.
 */
package app.ui.tags;

import xml.XmlNode;
import xml.XmlElement;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsContents;
import cn.brinelin.msm.javascript.JsSlidingMenuItem;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.HeaderBase;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PagePanel;
import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.PopupComponent;
import cn.brinelin.msm.ui.PopupView;
import cn.brinelin.msm.ui.PositionedPopup;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.ScriptContext;
import cn.brinelin.msm.ui.TabGroup;
import cn.brinelin.msm.ui.TitleBar;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.WebPage;
import cn.brinelin.msm.ui.FaceLayoutWidget;

import java.util.List;

public class SlidingMenuItemFactory extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi pCtx, ChildListener handler,
			XmlElement element) throws Exception {
		PagePanel page = (PagePanel) WidgetUtil.createWidget(pCtx, "SlidingMenuItem", 
				JsSlidingMenuItem.class);
		page.setStyle(element.getAttribute("style"));
		// The caller's handler is not forwarded here; null is passed instead.
		applyCommonAttributes(page, null, element);

		XmlElement child = (XmlElement) element.getChild("tabs");
		if (child != null) {
			addTabs(pCtx, pCtx.getViewBuilder(), child);
		} else {
			addPopMenu(pCtx, page, element);
			addNavMenu(pCtx, page, element);
			addDropMenu(pCtx, page, element);
			addPopupMenu(pCtx, page, element);
			// These casts assume the element passed in is also a XmlNode; any other element
			// type fails here with ClassCastException, before title, header and footer are added.
			addContents(pCtx, page, (XmlNode) element);
			addTitle(pCtx, page, element);
			addHeader(pCtx, page, (XmlNode) element);
			addFooter(pCtx, page, element);
		}

		return page;
	}

	/**
	 * The tab group is attached to the view builder passed in, not to the PagePanel, and is
	 * registered under the name "tabs" with that builder also as the second argument.
	 */
	private void addTabs(AppUi pageCtx, WebPage page, XmlElement element) {
		try {
			TabsBuilder builder = new TabsBuilder();
			TabGroup tabs = (TabGroup) builder.build(pageCtx, null, element);

			page.setPageInfo(tabs);
			page.attachView("tabs", page, tabs);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A <title> child becomes the panel's header; a null result from TitleBuilder leaves the
	 * header unchanged.
	 */
	private void addTitle(AppUi pageCtx, PagePanel page, XmlElement element) {
		XmlElement title = (XmlElement) element.getChild("title");
		if (title != null) {
			try {
				TitleBuilder builder = new TitleBuilder();
				TitleBar t = (TitleBar) builder.build(pageCtx, null, title);
				if (t != null) {
					page.setHeader(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A <header> child is stored on the panel through setFooter.
	 */
	private void addHeader(AppUi pageCtx, PagePanel page, XmlNode json) {
		XmlElement header = (XmlElement) json.getChild("header");
		if (header != null) {
			try {
				HeaderTagBuilder builder = new HeaderTagBuilder();
				HeaderBase hb = (HeaderBase) builder.build(pageCtx, null, header);
				if (hb != null) {
					page.setFooter(hb);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * With a <contents> child, the whole pager comes from ContentsTagBuilder. Otherwise an empty
	 * "Contents" pager is created and set as the sidebar first, then each content node is built
	 * and appended in document order. With zero <content> nodes, an empty pager is still in place.
	 */
	private void addContents(AppUi pageCtx, PagePanel page,
			XmlNode json) {
		XmlElement cs = (XmlElement) json.getChild("contents");
		if (cs != null) {
			try {
				ContentsTagBuilder builder = new ContentsTagBuilder();
				PagerComponent sidebar = (PagerComponent) builder.build(pageCtx, null, cs);
				page.setSidebar(sidebar);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			PagerComponent sidebar = (PagerComponent) WidgetUtil.createWidget(pageCtx, "Contents",
					JsContents.class);
			page.setSidebar(sidebar);
			
			List list = json.selectNodes("content");
			for (int i = 0; i < list.size(); i++) {
				XmlElement xml = (XmlElement) list.get(i);
				// Each content node has its own try, so a failing page is printed and skipped
				// while later ones are still added.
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
	 * A <footer> child becomes the panel's bottom bar when its builder returns non-null.
	 */
	private void addFooter(AppUi pageCtx, PagePanel page,
			XmlElement element) {
		XmlElement footer = (XmlElement) element.getChild("footer");
		if (footer != null) {
			try {
				FooterTagBuilder builder = new FooterTagBuilder();
				FaceLayoutWidget fb = (FaceLayoutWidget) builder.build(pageCtx, null, footer);
				if (fb != null) {
					page.setBottomBar(fb);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Menus are not kept on the panel: a <popmenu> result is registered as the view builder's page
	 * listener.
	 */
	private void addPopMenu(AppUi pageCtx, PagePanel page, 
			XmlElement element) {
		XmlElement popmenu = (XmlElement) element.getChild("popmenu");
		if (popmenu != null) {
			try {
				PopMenuBuilder builder = new PopMenuBuilder();
				PopupView pv = (PopupView) builder.build(pageCtx, null, popmenu);
				if (pv != null) {
					pageCtx.getViewBuilder().setPageListener(pv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A <navmenu> result becomes the view builder's page loader.
	 */
	private void addNavMenu(AppUi pageCtx, PagePanel page, XmlElement element) {
		XmlElement nav = (XmlElement) element.getChild("navmenu");
		if (nav != null) {
			try {
				NavMenuBuilder builder = new NavMenuBuilder();
				ScriptContext ctx = (ScriptContext) builder.build(pageCtx, null, nav);
				if (ctx != null) {
					pageCtx.getViewBuilder().setPageLoader(ctx);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The <popupmenu> tag, which is distinct from <popmenu>, feeds setPageEvents on the view
	 * builder.
	 */
	private void addPopupMenu(AppUi pageCtx, PagePanel page,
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

	/**
	 * A <dropmenu> result is registered through setBnHandler on the view builder.
	 */
	private void addDropMenu(AppUi pageCtx, PagePanel page, 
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
