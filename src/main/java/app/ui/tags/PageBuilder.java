/*
 * Turns a parsed page document into a page widget and the views attached to it. buildPage expects
 * a root imag element with a page child, creates the page and copies many page attributes onto it.
 * If the page has a tabs child it builds a tab group; otherwise it builds the sliding menu, nav
 * menu, pop, drop and popup menus, contents, title, header and footer in that fixed order. The
 * menu and path menu are added in both cases. Each section helper finds its child tag, runs the
 * matching builder with a null parent and installs the result on the page or the AppUi; a section
 * that throws only prints its stack trace, so the rest of the page still builds.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsContents;
import cn.brinelin.msm.javascript.JsMenu;
import cn.brinelin.msm.javascript.JsMenuItem;
import cn.brinelin.msm.javascript.JsPageBody;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.FaceLayoutWidget;
import cn.brinelin.msm.ui.HeaderBase;
import cn.brinelin.msm.ui.MenuConfig;
import cn.brinelin.msm.ui.MenuItem;
import cn.brinelin.msm.ui.MenuView;
import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.PopupComponent;
import cn.brinelin.msm.ui.PopupView;
import cn.brinelin.msm.ui.PositionedPopup;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.ScriptContext;
import cn.brinelin.msm.ui.SlidingMenuPage;
import cn.brinelin.msm.ui.TabGroup;
import cn.brinelin.msm.ui.TitleBar;
import cn.brinelin.msm.ui.WebPage;
import xml.XmlNode;
import xml.XmlDocument;
import xml.XmlElement;
import util.StringUtils;

import java.util.List;

/**
 * JSX TAG构建Page视图
 * 
 */
public class PageBuilder {
    public WebPage buildPage(AppUi appUi, XmlDocument xml) throws Exception {
        // No null checks are made: a document without the imag root, or a root without a page
        // child, throws a NullPointerException here or on the next line, and it propagates to the
        // caller.
        XmlElement jsxRoot = (XmlElement) xml.getChild("imag");
        XmlElement pageTag = (XmlElement) jsxRoot.getChild("page");

        // The page widget is registered under the name Page and the script global $page.
        WebPage page = (WebPage) WidgetUtil.attachWidget(appUi, JsPageBody.class, "Page", "$page");
        // Only mode is read from the root; every attribute after this comes from the page tag.
        // Several are stored under setters whose names differ from the attribute: for example,
        // delete feeds setOnLoadScript, onload feeds setCacheKey and onshake feeds setStateName.
        page.setBasePath(jsxRoot.getAttribute("mode"));
        page.setTagName(pageTag.getTagName());
        page.setStyle(pageTag.getAttribute("style"));
        page.setPageName(pageTag.getAttribute("type"));
        page.setOnLoadScript(pageTag.getAttribute("delete"));
        page.setWindowMode(pageTag.getAttribute("screen"));
        page.setOrientation(pageTag.getAttribute("orientation"));
        page.setCacheKey(pageTag.getAttribute("onload"));
        page.setConfigChangedScript(pageTag.getAttribute("onConfigurationChanged"));
        page.setStatusBarMode(pageTag.getAttribute("onunload"));
        page.setZoomMode(pageTag.getAttribute("onactive"));
        page.setScrollMode(pageTag.getAttribute("oninactive"));
        page.setOnHideScript(pageTag.getAttribute("onback"));
        // The include attribute is processed here, during attribute copying, so included scripts
        // are handled before any section of the page is built.
        page.includeScripts(pageTag.getAttribute("include"));
        page.setOnResumeScript(pageTag.getAttribute("onhomedown"));
        page.setOnPauseScript(pageTag.getAttribute("onlonghomedown"));
        page.setSoftInputMode2(pageTag.getAttribute("windowSoftInputMode"));
        page.setStateName(pageTag.getAttribute("onshake"));

        // Only a direct tabs child switches modes. When it is present, the sliding menu, nav menu,
        // pop, drop and popup menus, contents, title, header and footer tags are never read.
        XmlElement tabs = (XmlElement) pageTag.getChild("tabs");
        if (tabs != null) {
            addTabs(appUi, page, tabs);
        } else {
            // Each of these helpers does nothing when its tag is absent, except addContents, which
            // always installs a contents container.
            addSlidingMenu(appUi, page, pageTag);
            addNavMenu(appUi, page, pageTag);
            addPopMenu(appUi, page, pageTag);
            addDropMenu(appUi, page, pageTag);
            addPopupMenu(appUi, page, pageTag);
            addContents(appUi, page, pageTag);
            addTitle(appUi, page, pageTag);
            addHeader(appUi, page, pageTag);
            addFooter(appUi, page, pageTag);
        }
        // The menu and path menu are built for both tabbed and untabbed pages.
        addMenu(appUi, page, pageTag);
        addPathMenu(appUi, page, pageTag);
        return page;
    }

    /**
     * The tab group is built with a null parent, stored as the page info and attached under the
     * name tabs. Any exception is printed and swallowed.
     */
    private void addTabs(AppUi appUi, WebPage page, XmlElement tabTag) {
        try {
            TabGroup tabGroup = (TabGroup) new TabsBuilder().build(appUi, null, tabTag);
            page.setPageInfo(tabGroup);
            page.attachView("tabs", page, tabGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addSlidingMenu(AppUi appUi, WebPage page, XmlElement pageTag) {
        XmlElement menuTag = (XmlElement) pageTag.getChild("slidingmenu");
        if (menuTag != null) {
            try {
                // A sliding menu that builds successfully becomes the page state through
                // setPageState.
                SlidingMenuPage menu = (SlidingMenuPage) new SlidingMenuFactory().build(appUi, null, menuTag);
                if (menu != null) {
                    page.setPageState(menu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addTitle(AppUi appUi, WebPage page, XmlElement pageTag) {
        XmlElement titleTag = (XmlElement) pageTag.getChild("title");
        if (titleTag != null) {
            try {
                TitleBar title = (TitleBar) new TitleBuilder().build(appUi, null, titleTag);
                // A null result is skipped, so setTopView is never called with null.
                if (title != null) {
                    page.setTopView(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addHeader(AppUi appUi, WebPage page, XmlNode jsonObject) {
        XmlElement headerTag = (XmlElement) jsonObject.getChild("header");
        if (headerTag != null) {
            try {
                HeaderBase headerBase = (HeaderBase) new HeaderTagBuilder().build(appUi, null, headerTag);
                if (headerBase != null) {
                    // The header tag's widget is installed through setBottomView.
                    page.setBottomView(headerBase);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addContents(AppUi appUi, WebPage page, XmlNode jsonObject) {
        // There are two modes. A contents wrapper tag is handed whole to ContentsTagBuilder;
        // without one, a default container is built from the page's direct content children.
        XmlElement contents = (XmlElement) jsonObject.getChild("contents");
        if (contents != null) {
            try {
                PagerComponent container = (PagerComponent) new ContentsTagBuilder().build(appUi, null, contents);
                // This path installs the builder's result without a null check.
                page.setFooterView(container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The default container is installed before its pages are built, so a footer view
            // exists even when the page has no content tags.
            PagerComponent container = (PagerComponent) WidgetUtil
                    .createWidget(appUi, "Contents", JsContents.class);
            page.setFooterView(container);

            // Each content page is built on its own, so one that fails or returns null is skipped
            // while the others are still added. Example: three content tags, with the second
            // failing, give a container holding the first and third pages in document order.
            List<XmlElement> contentTags = jsonObject.selectNodes("content");
            for (int i = 0; i < contentTags.size(); i++) {
                XmlElement contentTag = contentTags.get(i);
                try {
                    RefreshScrollComponent contentPage = (RefreshScrollComponent) new ContentTagBuilder()
                            .build(appUi, null, contentTag);
                    if (contentPage != null) {
                        container.addPage(contentPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void addFooter(AppUi appUi, WebPage page, XmlElement pageTag) {
        XmlElement footerTag = (XmlElement) pageTag.getChild("footer");
        if (footerTag != null) {
            try {
                // The footer tag's widget is installed through setHeader.
                FaceLayoutWidget footerWidget = (FaceLayoutWidget) new FooterTagBuilder().build(appUi, null,
                        footerTag);
                if (footerWidget != null) {
                    page.setHeader(footerWidget);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 增加页面菜单
     * 
     * <pre>
     * &lt;page&gt;
     * &lt;menu&gt;
     *   &lt;item res='R.id.item1' label='menu item' icon='icon/1.png' onclick='alert(2)'/&gt;
     * &lt;/menu&gt;
     * &lt;/page&gt;
     * </pre>
     */
    public static void addMenu(AppUi appUi, WebPage page, XmlElement pageTag) {
        // Inside an activity, the menu is searched for anywhere below a tabs child through the
        // path tabs//menu. Otherwise only a direct menu child counts, so a top-level menu tag is
        // ignored while in an activity.
        XmlElement menuTag;
        if (appUi.isInActivity()) {
            menuTag = (XmlElement) pageTag.getChild("tabs//menu");
        } else {
            menuTag = (XmlElement) pageTag.getChild("menu");
        }
        if (menuTag != null) {
            MenuConfig menu = (MenuConfig) WidgetUtil.createWidget(appUi, "Menu", JsMenu.class);

            // Only item children become entries. The res attribute goes to configure, label to
            // setTitle, icon to setDescription and onclick to setAction.
            for (XmlElement itemTag : (List<XmlElement>) menuTag.getChildren()) {
                if ("item".equals(itemTag.getTagName())) {
                    MenuItem item = (MenuItem) WidgetUtil.createWidget(appUi, "MenuItem", JsMenuItem.class);
                    String res = itemTag.getAttribute("res");
                    // Each attribute is applied only when StringUtils.isNotBlank accepts it, so a
                    // missing or blank attribute leaves that property of the item untouched.
                    if (StringUtils.isNotBlank(res)) {
                        item.configure(res);
                    }
                    String label = itemTag.getAttribute("label");
                    if (StringUtils.isNotBlank(label)) {
                        item.setTitle(label);
                    }
                    String icon = itemTag.getAttribute("icon");
                    if (StringUtils.isNotBlank(icon)) {
                        item.setDescription(icon);
                    }
                    String onclick = itemTag.getAttribute("onclick");
                    if (StringUtils.isNotBlank(onclick)) {
                        item.setAction(onclick);
                    }
                    menu.addItem(item);
                }
            }
            // A menu with no item entries is dropped. Example: a menu tag holding one item and one
            // other tag yields one item, so the menu is set as the AppUi's page data.
            if (menu.getItems().size() > 0) {
                appUi.setPageData(menu);
            }
        }
    }

    private void addPathMenu(AppUi appUi, WebPage page, XmlElement pageTag) {
        XmlElement menuTag = (XmlElement) pageTag.getChild("pathmenu");
        if (menuTag != null) {
            try {
                // The path menu is installed on the AppUi's view builder through setTimerHelper,
                // not on the page.
                MenuView pathMenu = (MenuView) new PathMenuBuilder().build(appUi, null, menuTag);
                if (pathMenu != null) {
                    appUi.getViewBuilder().setTimerHelper(pathMenu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addPopMenu(AppUi appUi, WebPage page, XmlElement pageTag) {
        XmlElement menuTag = (XmlElement) pageTag.getChild("popmenu");
        if (menuTag != null) {
            try {
                // The pop menu is installed on the view builder through setPageListener, not on
                // the page.
                PopupView pathMenu = (PopupView) new PopMenuBuilder().build(appUi, null, menuTag);
                if (pathMenu != null) {
                    appUi.getViewBuilder().setPageListener(pathMenu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addNavMenu(AppUi appUi, WebPage page, XmlElement pageTag) {
        XmlElement menuTag = (XmlElement) pageTag.getChild("navmenu");
        if (menuTag != null) {
            try {
                // The nav menu is installed on the page through setPageLoader.
                ScriptContext menu = (ScriptContext) new NavMenuBuilder().build(appUi, null, menuTag);
                if (menu != null) {
                    page.setPageLoader(menu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addPopupMenu(AppUi appUi, WebPage page, XmlElement pageTag) {
        XmlElement popupTag = (XmlElement) pageTag.getChild("popupmenu");
        if (popupTag != null) {
            try {
                // The popup menu is installed on the page through setPageEvents.
                PositionedPopup popup = (PositionedPopup) new PopupMenuBuilder().build(appUi, null, popupTag);
                if (popup != null) {
                    page.setPageEvents(popup);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addDropMenu(AppUi appUi, WebPage page, XmlElement pageTag) {
        XmlElement menuTag = (XmlElement) pageTag.getChild("dropmenu");
        if (menuTag != null) {
            try {
                // The drop menu is installed on the page through setBnHandler.
                PopupComponent menu = (PopupComponent) new DropMenuTagBuilder().build(appUi, null, menuTag);
                if (menu != null) {
                    page.setBnHandler(menu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
