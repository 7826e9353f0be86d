/*
 * Exposes a list widget to scripts as the List class. It holds two kinds of rows. JsListItem
 * objects are attached to the list itself. Reuse items are built by createItem from plain script
 * objects and kept in the base reuse list. A reuse item with a sortlabel is also stored in
 * sectionMap, keyed by its pinyin. addToSection then rebuilds the whole reuse list from that map,
 * so sorted entries come out in key order. The add, update and more functions fill the reuse list,
 * mostly through createItem and addToSection, and then notify the adapter.
 */
package cn.brinelin.msm.javascript;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.XmlTextParser;
import app.diagnostic.WidgetUtil;

import app.ui.tags.XmlListLoader;

import cn.brinelin.msm.ui.AlignedLayoutWidget;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.ListComponent;
import cn.brinelin.msm.ui.PageContext;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.UiListColumn;
import cn.brinelin.msm.ui.UiListItem;
import cn.brinelin.msm.view.sortlistview.PinyinHelper;

import xml.XmlDocument;
import xml.XmlElement;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import util.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * The JsList class implements the scriptable List object.
 */
public class JsList extends ListComponent {

    /**
     * items with a sort label, keyed by the lower-case pinyin of that label
     */
    TreeMap<String, PageContext> sectionMap = new TreeMap<String, PageContext>();
    /**
     * Shared converter that addToSection uses to turn sort labels into pinyin keys and section
     * letters.
     */
    PinyinHelper pinyinHelper = PinyinHelper.getInstance();

    @Override
    public String getClassName() {
        return "List";
    }

    /**
     * The reuse value is read before the base constructor runs, because the base takes it as its
     * only argument. Any non-object argument passes null.
     */
    public void jsConstructor(Object arg1) {
        if (arg1 instanceof NativeObject) {
            NativeObject jsObject = (NativeObject) arg1;
            String reuse = WidgetUtil.getString(jsObject, "reuse");
            super.jsConstructor(reuse);
        } else {
            super.jsConstructor(null);
        }
        applyProperties(arg1);
    }

    /**
     * WidgetUtil.getString results go through String.valueOf in the setters, so a missing id
     * may be stored as "null".
     */
    private void applyProperties(Object arg1) {
        if (arg1 instanceof NativeObject) {
            NativeObject props = (NativeObject) arg1;
            jsSet_id(WidgetUtil.getString(props, "id"));
            jsSet_style(WidgetUtil.getString(props, "style"));
            // The more value decides what jsFunction_hasMore reports.
            jsSet_more(WidgetUtil.getString(props, "more"));
        }

    }

    public void jsSet_id(Object id) {
        super.setId(String.valueOf(id));
    }

    public String jsGet_id() {
        return super.getId();
    }

    public String jsGet_style() {
        return super.getStyle();
    }

    public void jsSet_style(Object style) {
        if (style instanceof String) {
            super.setStyle(String.valueOf(style));
        }
    }

    public String jsGet_more() {
        return super.getMore();
    }

    public void jsSet_more(Object more) {
        // Null stays null, so hasMore reports false afterwards. Any other value is stored as its
        // string form.
        super.setMore(more == null ? null : String.valueOf(more));
    }

    public Integer jsGet_length() {
        return super.getLength();
    }

    public NativeArray jsGet_items() {
        // NORMAL lists return their attached JsListItem rows, and every other type returns the
        // reuse items. The array is built from a toArray copy, so changing it in script does not
        // change the list.
        if (ListComponent.ListType.NORMAL.equals(super.getType())) {
            return new NativeArray(super.getListItems().toArray(new Object[0]));
        }
        return new NativeArray(super.getReuseItems().toArray(new Object[0]));
    }

    /**
     * A JsListItem gets its list back-reference before being added. A plain object follows the
     * reuse path: sorted or appended, then notified. Any other value is ignored.
     */
    public void jsFunction_add(Object item) {
        if (item instanceof JsListItem) {
            ((UiListItem) item).setList(this);
            super.addItem((UiListItem) item);

        } else if (item instanceof NativeObject) {
            jsFunction_addReuseItem((NativeObject)item);
        }
    }

    public void jsFunction_addTop(Object item){
        if (item instanceof NativeObject) {
            // The sortlabel is not consulted here, so the item is never entered in sectionMap.
            PageContext reuseItem = createItem((NativeObject) item);
            addTopItem(reuseItem);
            super.notifyDataSetChanged();
        }
    }

    /**
     * Static varargs form, where the second parameter is the list being called. The removeViews
     * flag goes through String.valueOf and Boolean.valueOf, so only a value whose text is "true"
     * in any case counts as true. For example, 1.0 becomes "1.0" and then false. Other argument
     * counts remove nothing. The list itself is returned so calls can be chained.
     */
    public static Object jsFunction_remove(Context cntx, Scriptable thisObj, Object[] args, Function func) {

        JsList self = (JsList) thisObj;
        WidgetUtil.unwrapWidget(thisObj);

        if (args.length == 1) {
            self.removeItem(args[0], true);

        } else if (args.length == 2) {
            Boolean removeViews = Boolean.valueOf(String.valueOf(args[1]));
            self.removeItem(args[0], removeViews);
        }

        return thisObj;
    }

    /**
     * A JsListItem is detached from the list. When removeViews is set, the item, its column
     * widgets and its own widgets are also unregistered from the page. AlignedLayoutWidget columns
     * are emptied instead of being removed themselves. Sub items are then handed to
     * removeChildItems. A reuse item is dropped from sectionMap and the reuse list, and the
     * adapter is notified only if the list actually held it.
     */
    public void removeItem(Object item, boolean removeViews) {
        if (item instanceof JsListItem) {
            UiListItem listItem = (UiListItem) item;
            super.detachItem(listItem);

            // unregister the item and its widgets
            if (removeViews) {
                getPage().removeWidget(listItem);
                for (UiListColumn column : listItem.getColumns()) {
                    for (UiComponent component : column.widgets) {
                        if (component instanceof AlignedLayoutWidget) {
                            ((AlignedLayoutWidget) component).clearWidgets();
                        } else {
                            getPage().removeWidget(component);
                        }
                    }
                }
                for (UiComponent comp : listItem.getWidgets()) {
                    getPage().removeWidget(comp);
                }
            }


            List<UiListItem> subItems = listItem.getSubItems();
            if (subItems.size() > 0) {
                removeChildItems(this, subItems, removeViews);
            }

        } else if (item instanceof JsListReuseItem) {
            JsListReuseItem reuseItem = (JsListReuseItem) item;

            List<PageContext> items = getReuseItems();
            // Removing the item from the map as well is needed because addToSection rebuilds the
            // list from the map, and would otherwise bring the item back.
            sectionMap.values().remove(reuseItem);
            if (items.remove(reuseItem)) {
                super.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike jsFunction_add, this does not set the item's list back-reference.
     */
    public void jsFunction_addListItem(Object listItem) {
        if (listItem instanceof JsListItem) {
            UiListItem item = (UiListItem) listItem;
            super.addItem(item);
        }
    }

    public void jsFunction_addMore(Object arg1) {
        // The more view is hidden before either branch runs.
        super.getMoreView().setVisibility(View.GONE);
        if (arg1 instanceof String) {
            String more = (String) arg1;
            super.loadMore(more);

        } else if (arg1 instanceof NativeObject) {
            // The object form expects items to be an array of objects. Each item is sorted into a
            // section when it has a sortlabel and appended otherwise.
            NativeObject jsObject = (NativeObject) arg1;
            String more = WidgetUtil.getString(jsObject, "more");
            NativeArray jsItems = (NativeArray) jsObject.get("items");
            List<PageContext> items = getReuseItems();
            super.setMore(more);
            for (int i = 0; i < jsItems.size(); i++) {
                NativeObject jsItem = (NativeObject) jsItems.get(i, jsItems);
                PageContext item = createItem(jsItem);
                String sortLabel = WidgetUtil.getString(jsItem, "sortlabel");
                if (StringUtils.isNotEmpty(sortLabel)) {
                    // Each sorted item rebuilds the list from sectionMap. Any unsorted items
                    // appended earlier in this loop, or already in the list, are dropped from it
                    // at that point.
                    addToSection(sortLabel, item, items);
                } else {
                    items.add(item);
                }
            }
            jsFunction_notifyDataSetChanged();
        }
    }

    /**
     * toPinyin must return a non-empty string, because substring(0, 1) throws on an empty one. The
     * first letter, upper-cased, becomes the section, and anything outside A to Z falls into "#".
     * For example, pinyin "zhang" gives section "Z" and key "zhang", while "3d" gives "#". Two
     * labels with the same lower-case pinyin share a key, so the later item replaces the earlier
     * one.
     */
    public void addToSection(String sortLabel, PageContext item, List<PageContext> items) {
        String pinyar = pinyinHelper.toPinyin(sortLabel);
        String section = pinyar.substring(0, 1).toUpperCase();
        if (section.matches("[A-Z]")) {
            item.setSection(section.toUpperCase());
        } else {
            item.setSection("#");
        }
        item.setName(sortLabel);
        sectionMap.put(pinyar.toLowerCase(), item);
        // The list is replaced by the map's values in ascending key order. For example, keys "li",
        // "wang" and "zhang" produce exactly that order, whatever order they were added in.
        Iterator iterator = sectionMap.values().iterator();
        items.clear();
        while (iterator.hasNext()) {
            items.add((PageContext) iterator.next());
        }
    }

    public void jsFunction_addTopMore(Object arg1) {
        if (arg1 instanceof NativeObject) {
            NativeObject jsObject = (NativeObject) arg1;
            String more = WidgetUtil.getString(jsObject, "more");
            NativeArray jsItems = (NativeArray) jsObject.get("items");
            LinkedList<PageContext> items = getReuseItems();
            super.setMore(more);
            // Walking the array backwards while using addFirst keeps the script's order at the
            // top. For example, [a, b, c] ends up as a, b, c followed by the existing items. Sort
            // labels are not used here.
            for (int i = jsItems.size() - 1; i >= 0; i--) {
                NativeObject jsItem = (NativeObject) jsItems.get(i, jsItems);
                PageContext reuseItem = createItem(jsItem);
                items.addFirst(reuseItem);
            }

            jsFunction_notifyDataSetChanged();

        } else if (arg1 instanceof String) {
            String more = (String) arg1;
            super.loadTopMore(more);
        }
    }

    /**
     * True only when more is neither null nor empty.
     */
    public Boolean jsFunction_hasMore() {
        String more = super.getMore();
        return StringUtils.isNotEmpty(more);
    }

    /**
     * With no arguments everything is cleared. With one argument, a value whose text is "true"
     * also clears everything, and any other value clears only the items. More arguments do
     * nothing.
     */
    public static Object jsFunction_clear(Context cntx, Scriptable thisObj, Object[] args, Function func) {

        JsList self = (JsList) thisObj;

        if (args.length == 0) {
            self.clearAll();

        } else if (args.length == 1) {
            Boolean flag = Boolean.valueOf(String.valueOf(args[0]));
            if (flag) {
                self.clearAll();
            } else {
                self.clearItems();
            }
        }

        return thisObj;
    }

    public void jsFunction_update(Object arg1) {

        // XML form. If parsing fails, an error dialog is shown and the list is left unchanged. The
        // document must contain a list element, since its text and attributes are read with no
        // null check.
        if (arg1 instanceof String) {
            XmlDocument xml = null;
            String sXml = (String) arg1;
            try {
                xml = XmlTextParser.parse(sXml);
            } catch (Exception e) {
                ErrorDialogs.showPageXmlFormatError(page, e, sXml);
            }

            if (xml != null) {
                XmlElement xmlList = (XmlElement) xml.getChild("//list");

                // Text, id, name, style and type are only overwritten when the XML gives a
                // non-empty value. more is always replaced, even by an absent attribute.
                if (StringUtils.isNotEmpty(xmlList.getText())) {
                    super.setText(xmlList.getText());
                }
                if (StringUtils.isNotEmpty(xmlList.getAttribute("id"))) {
                    super.setId(xmlList.getAttribute("id"));
                }
                if (StringUtils.isNotEmpty(xmlList.getAttribute("name"))) {
                    super.setName(xmlList.getAttribute("name"));
                }
                if (StringUtils.isNotEmpty(xmlList.getAttribute("style"))) {
                    super.setStyle(xmlList.getAttribute("style"));
                }
                if (StringUtils.isNotEmpty(xmlList.getAttribute("type"))) {
                    super.setType(xmlList.getAttribute("type"));
                }
                super.setMore(xmlList.getAttribute("more"));

                List<XmlElement> items = xmlList.selectNodes("item");

                // Existing items are cleared only when the XML supplies replacements, so an update
                // without items keeps the old rows.
                if (items.size() > 0) {
                    super.clearItems();
                }

                for (int i = 0, n = items.size(); i < n; i++) {
                    XmlListLoader itemLoader = new XmlListLoader();
                    // A failing item is logged and skipped, so the remaining items still load,
                    // each with its original position index.
                    try {
                        itemLoader.appendItem(this, items.get(i), i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                render();
            }
        } else if (arg1 instanceof NativeObject) {
            // Object form. It replaces the whole reuse list and sectionMap, then fills them the
            // same way jsFunction_addMore does.
            NativeObject jsObject = (NativeObject) arg1;
            String more = WidgetUtil.getString(jsObject, "more");
            NativeArray jsItems = (NativeArray) jsObject.get("items");
            List<PageContext> items = getReuseItems();
            items.clear();
            sectionMap.clear();
            super.setMore(more);
            for (int i = 0; i < jsItems.size(); i++) {
                NativeObject jsItem = (NativeObject) jsItems.get(i, jsItems);
                PageContext item = createItem(jsItem);
                String sortLabel = WidgetUtil.getString(jsItem, "sortlabel");
                if (StringUtils.isNotEmpty(sortLabel)) {
                    addToSection(sortLabel, item, items);
                } else {
                    items.add(item);
                }
            }
            jsFunction_notifyDataSetChanged();
        }
    }

    public static Object jsFunction_css(Context cntx, Scriptable scope, Object[] args, Function ctorObj) {
        return WidgetUtil.callView(scope, args);
    }

    /**
     * Sorted items are rebuilt into the base reuseItemList through addToSection. Unsorted items go
     * through the base addReuseItem. The adapter is notified in both cases.
     */
    public void jsFunction_addReuseItem(NativeObject item) {
        PageContext reuseItem = createItem(item);
        String sortLabel = WidgetUtil.getString(item, "sortlabel");
        if (StringUtils.isNotEmpty(sortLabel)) {
            addToSection(sortLabel, reuseItem, reuseItemList);
        } else {
            super.addReuseItem(reuseItem);
        }
        jsFunction_notifyDataSetChanged();
    }

    public void jsFunction_notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }

    /**
     * A list with its own ListView scrolls itself. Otherwise the nearest enclosing
     * RefreshScrollComponent scrolls, and if there is none nothing happens.
     */
    public void jsFunction_scrollToBottom(){
        if (getListView() != null) {
            super.scrollToBottom();
        } else {
            RefreshScrollComponent scrollView = findScrollView(this);
            if (scrollView != null) {
                scrollView.scrollToBottom();
            }
        }
    }

    public void jsFunction_scrollToTop(){
        if (getListView() != null) {
            super.scrollToTop();
        } else {
            RefreshScrollComponent scrollView = findScrollView(this);
            if (scrollView != null) {
                scrollView.scrollToTop();
            }
        }
    }

    public int jsFunction_firstVisibleItem(){
        return super.getFirstVisiblePosition();
    }

    /**
     * Climbs the parent chain recursively and returns the first RefreshScrollComponent it finds,
     * or null at the top. Every parent passed along must be a UiComponent for the cast to hold.
     */
    private RefreshScrollComponent findScrollView(UiComponent list) {
        ChildListener sibling = list.getParent();
        if (sibling != null) {
            if (sibling instanceof RefreshScrollComponent) {
                return (RefreshScrollComponent) sibling;
            } else {
                return findScrollView((UiComponent) sibling);
            }
        }
        return null;
    }

    /**
     * The template defaults to 0. "collapsed" takes precedence, and "collapse" is read only when
     * the object has no "collapsed" value. widgets must be an object or absent. The whole script
     * object is kept as the item's data, and the item points back to this list.
     */
    private PageContext createItem(NativeObject jsObject) {
        int template = WidgetUtil.getInt(jsObject, "template", 0);
        String id = WidgetUtil.getString(jsObject, "id");
        String href = WidgetUtil.getString(jsObject, "href");
        String onclick = WidgetUtil.getString(jsObject, "onclick");
        String style = WidgetUtil.getString(jsObject, "style");
        String target = WidgetUtil.getString(jsObject, "target");
        String icon = WidgetUtil.getString(jsObject, "icon");
        String value = WidgetUtil.getString(jsObject, "value");
        boolean collapsed = WidgetUtil.getBoolean(jsObject, "collapsed");
        if (jsObject != null && jsObject.get("collapsed") == null) {
            collapsed = WidgetUtil.getBoolean(jsObject, "collapse");
        }
        String longClickHandlerName = WidgetUtil.getString(jsObject, "onlongclick");
        NativeObject widgets = (NativeObject) jsObject.get("widgets");

        // Reuse items are created through WidgetUtil as JsListReuseItem instances registered under
        // the name "ListReuseItem" on this list's page.
        PageContext reuseItem = (PageContext) WidgetUtil.createWidget(page, "ListReuseItem", JsListReuseItem.class);

        reuseItem.setData(jsObject);
        reuseItem.setTemplate(template);
        reuseItem.setId(id);
        reuseItem.setStyle(style);
        reuseItem.setHref(href);
        reuseItem.setOnclick(onclick);
        reuseItem.setTarget(target);
        reuseItem.setIcon(icon);
        reuseItem.setValue(value);
        reuseItem.setCollapsed(collapsed);
        reuseItem.setWidgets(widgets);
        reuseItem.setOnlongclick(longClickHandlerName);
        reuseItem.setList(this);
        return reuseItem;
    }

}
