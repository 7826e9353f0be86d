/*
 * Builds the scrolling content area of a page and wires its children to it. Scrolling is off when
 * scroll is "false" or when the only child is a web element. Pull-to-refresh is on unless exactly
 * one reusable list is found. The bottom element is built once as the footer before the children
 * loop, which adds that footer in its place. Lists, face views, details panels and web hosts among
 * the children are registered with the content.
 */
package app.ui.tags;

import android.util.Log;

import cn.brinelin.msm.javascript.JsContent;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.DetailsPanel;
import cn.brinelin.msm.ui.FooterComponent;
import cn.brinelin.msm.ui.FragmentHost;
import cn.brinelin.msm.ui.ListComponent;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.view.FaceView;
import xml.XmlElement;
import org.mozilla.javascript.NativeObject;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import app.diagnostic.XmlQuery;

import java.util.List;

public class ContentTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        List<XmlElement> children = xml.getChildren();

        // Example: children [web] give true, while [web, button] or no children give false.
        boolean webOnly = isWebOnly(children);

        RefreshScrollComponent component;
        // Either condition creates the widget with scroll set to "false" in its script arguments.
        if ("false".equals(xml.getAttribute("scroll")) || webOnly) {
            NativeObject args = new NativeObject();
            args.defineProperty("scroll", "false", 1);

            component = (RefreshScrollComponent) WidgetUtil.createWidgetWithArgs(
                    app, "Content", new Object[] { args }, JsContent.class
            );
        } else {
            component = (RefreshScrollComponent) WidgetUtil.createWidget(
                    app, "Content", JsContent.class
            );
        }

        applyCommonAttributes(component, parent, xml);

        boolean hasReuseList = hasReuseList(xml);
        // With a reusable list, drag handling moves to that list, so the content's own
        // pull-to-refresh is turned off.
        component.setPullToRefresh(!hasReuseList);

        component.handleSoftInput(xml.getAttribute("scrollMode"));
        component.setLoaded(xml.getAttribute("current"));
        component.setDragMode(xml.getAttribute("draggable"));
        component.setRefreshHandler(xml.getAttribute("ondragdown"));
        component.setRightScrollHandler(xml.getAttribute("onswiperight"));
        component.setLeftScrollHandler(xml.getAttribute("onswipeleft"));
        component.setScrollBottomHandler(xml.getAttribute("onscrollbottom"));

        // This searches the whole page XML, not only this element, so a bmap anywhere on the page
        // turns on auto scroll.
        if (XmlQuery.containsTag(app.getPageXml(), "bmap")) {
            component.setAutoScroll(true);
        }

        long time1 = System.currentTimeMillis();

        // This must come before the children loop, because WebTagBuilder reads isKeyboardVisible
        // from its scroll parent when it creates the web widget.
        if (webOnly) {
            component.setPullToRefresh(false);
            component.setKeyboardVisible(true);
        }

        long time2 = System.currentTimeMillis();
        Log.i("parseContent", "time1:" + (time2 - time1));

        // The footer is built before the loop and is null when there is no bottom child.
        FooterComponent bottom = buildBottomBar(app, xml, component);

        for (XmlElement child: children) {
            // A bottom child is not built again here; the footer from buildBottomBar is added at
            // its position.
            if ("bottom".equals(child.getTagName())) {
                component.addComponent(bottom);
                continue;
            }

            UiComponent ele = ChildBuilderFactory.create(app, component, child);

            if (ele instanceof ListComponent) {
                ListComponent list = (ListComponent) ele;

                // The content element's drag attributes are copied onto the reusable list, and the
                // content keeps a reference to that list.
                if (hasReuseList) {
                    list.setDraggable(xml.getAttribute("draggable"));
                    list.setOnDragDown(xml.getAttribute("ondragdown"));
                    list.setOnDragUp(xml.getAttribute("ondragup"));
                    list.setOnScrollBottom(xml.getAttribute("onscrollbottom"));

                    component.setListComponent(list);
                }

                // Every list, reusable or not, gets the content as its parent scroll.
                list.setParentScroll(component);
            }

            if (ele instanceof FaceView) {
                component.setFaceView((FaceView) ele);
            }

            if (ele instanceof DetailsPanel) {
                component.setDetailsPanel((DetailsPanel) ele);
            }

            if (ele instanceof FragmentHost) {
                component.focusContent();
            }

            component.addComponent(ele);
        }

        long time3 = System.currentTimeMillis();
        Log.i("parseContent", "time2:" + (time3 - time2));

        // This is set after the children are added. For a reusable list, ondragup was already
        // passed to the list above.
        component.setLoadMoreHandler(xml.getAttribute("ondragup"));

        return component;
    }

    private boolean isWebOnly(List<XmlElement> children) {
        return 1 == children.size() && "web".equals(children.get(0).getTagName());
    }

    /**
     * A list counts when its reuse attribute is "true" or "sort", case-insensitively. Direct list
     * children are checked first; exactly one direct list decides the result on its own. Otherwise
     * all descendants are searched, and they must yield exactly one list. Example: one direct list
     * with reuse="Sort" gives true. Two direct lists give at least two descendants, so the result
     * is false. No direct list and one nested reusable list gives true.
     */
    private boolean hasReuseList(XmlElement xml) {
        List<XmlElement> nodeList = xml.selectNodes("list");
        if (1 == nodeList.size()) {
            String reuse = ((XmlElement) nodeList.get(0)).getAttribute("reuse");
            if ("true".equalsIgnoreCase(reuse) || "sort".equalsIgnoreCase(reuse)) {
                return true;
            }
        } else {
            nodeList = xml.selectNodes(".//list");
            if (1 != nodeList.size()) {
                return false;
            }

            String reuse = ((XmlElement)nodeList.get(0)).getAttribute("reuse");
            if ("true".equalsIgnoreCase(reuse) || "sort".equalsIgnoreCase(reuse)) {
                return true;
            }
        }

        return false;
    }

    private FooterComponent buildBottomBar(AppUi app, XmlElement xml, RefreshScrollComponent parent) {
        XmlElement bottom = (XmlElement) xml.getChild("bottom");
        // Without a bottom child there is no footer, and null is returned.
        if (null == bottom) {
            return null;
        }

        FooterComponent component = (FooterComponent) ChildBuilderFactory.create(
                app, parent, bottom
        );

        // The footer is registered on the content before it is returned for the loop to add.
        parent.setFooter(component);
        return component;
    }
}
