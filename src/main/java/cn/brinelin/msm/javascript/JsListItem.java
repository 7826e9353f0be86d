/*
 * Exposes a list row to scripts as the ListItem class, with properties forwarded to the UiListItem
 * base and support for nested rows. addItem inserts a child into the owning list's flat item list
 * and item layout, directly after this row and all of its existing descendants. It uses
 * visibleRowCount and insertOffset as scratch counters, which are reset to zero after each
 * insertion. remove detaches a child and its descendants from the list. clear empties the row,
 * unregisters its widgets from the page and unregisters its sub items recursively. Click handlers
 * accept either a handler name or a function.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.WidgetUtil;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.brinelin.msm.ui.AlignedLayoutWidget;
import cn.brinelin.msm.ui.ListComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.UiListColumn;
import cn.brinelin.msm.ui.UiListItem;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import util.StringUtils;

import java.util.List;

/**
 * The JsListItem class implements the scriptable ListItem object.
 */
public class JsListItem extends UiListItem {

    /**
     * Number of existing descendants counted by countSubItems during one addItem call. It is reset
     * to 0 at the end of that call.
     */
    int visibleRowCount;
    /**
     * Running position of descendant views inserted by addSubItemViews during one addItem call. It
     * is reset to 0 afterwards.
     */
    int insertOffset;

    @Override
    public String getClassName() {
        return "ListItem";
    }

    /**
     * The reuse value goes to the base constructor first. Any non-object argument passes null and
     * skips the properties.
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
     * Most string properties only change when the value is a string. checked is always
     * stringified. accessory and indent are passed through unchanged.
     */
    private void applyProperties(Object arg1) {
        if (arg1 instanceof NativeObject) {
            NativeObject props = (NativeObject) arg1;
            jsSet_id(WidgetUtil.getString(props, "id"));
            jsSet_style(WidgetUtil.getString(props, "style"));
            jsSet_confirm(WidgetUtil.getString(props, "confirm"));
            jsSet_target(WidgetUtil.getString(props, "target"));
            jsSet_href(WidgetUtil.getString(props, "href"));
            jsSet_icon(WidgetUtil.getString(props, "icon"));
            jsSet_checked(WidgetUtil.getString(props, "checked"));
            jsSet_value(WidgetUtil.getString(props, "value"));
            applyAccessory(WidgetUtil.getString(props, "accessory"));
            applyIndent(WidgetUtil.getString(props, "indent"));
        }

    }

    private void applyIndent(String indent) {
        super.setIndent(indent);
    }

    private void applyAccessory(String accessory) {
        super.setAccessory(accessory);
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

    public String jsGet_confirm() {
        return super.getConfirm();
    }

    public void jsSet_confirm(Object confirm) {
        if (confirm instanceof String) {
            super.setConfirm(String.valueOf(confirm));
        }
    }

    /**
     * Only strings and booleans are accepted, and both are passed on as text. For example, true
     * becomes "true". Other values leave the state unchanged.
     */
    public void jsSet_collapsed(Object arg1) {
        if (arg1 instanceof String) {
            super.setCollapsed(String.valueOf(arg1));
        } else if (arg1 instanceof Boolean) {
            super.setCollapsed(String.valueOf(arg1));
        }
    }

    /**
     * Returns isCollapsed().
     */
    public boolean jsGet_collapsed() {
        boolean flag = isCollapsed();
        return flag;
    }

    public String jsGet_target() {
        return super.getTarget();
    }

    public void jsSet_target(Object target) {
        if (target instanceof String) {
            super.setTarget(String.valueOf(target));
        }
    }

    public String jsGet_href() {
        return super.getHref();
    }

    public void jsSet_href(Object href) {
        if (href instanceof String) {
            super.setHref(String.valueOf(href));
        }
    }

    public String jsGet_icon() {
        return super.getIcon();
    }

    public void jsSet_icon(Object icon) {
        if (icon instanceof String) {
            super.setIcon(String.valueOf(icon));
        }
    }

    public boolean jsGet_checked() {
        return super.isChecked();
    }

    /**
     * Any value is stringified, so null arrives as "null" and the interpretation is left to the
     * base.
     */
    public void jsSet_checked(Object checked) {
        super.setChecked(String.valueOf(checked));
    }

    public String jsGet_value() {
        return super.getValue();
    }

    public void jsSet_value(Object value) {
        if (value instanceof String) {
            super.setValue(String.valueOf(value));
        }
    }

    /**
     * List items are checked first and inserted as nested rows, with the time taken logged under
     * "ADDSUBItem". Other components become widgets of this row. Any other value is ignored.
     */
    public void jsFunction_add(Object item) {
        if (item instanceof UiListItem) {
            long now = System.currentTimeMillis();
            jsFunction_addItem(item);
            Log.i("ADDSUBItem", "time:" + (System.currentTimeMillis() - now));
        } else if (item instanceof UiComponent) {
            super.addWidget((UiComponent) item);
        }
    }

    /**
     * Does nothing for a row that has no list. Otherwise the child is detached from the list and
     * dropped from this row's sub items, and then every descendant is detached too. Page widgets
     * are not unregistered here.
     */
    public void jsFunction_remove(Object item) {
        if (item instanceof UiListItem) {
            UiListItem listItem = (UiListItem) item;
            ListComponent list = super.getList();
            if (list != null) {
                list.detachItem(listItem);
                getSubItems().remove(listItem);
                List<UiListItem> subItems = listItem.getSubItems();
                if (subItems.size() > 0) {
                    registerSubItems(list, subItems);
                }
            }
        } else if (item instanceof UiComponent) {
            UiComponent component = (UiComponent) item;
            super.removeWidget(component);
        }
    }

    /**
     * Column widgets are unregistered from the page, except AlignedLayoutWidget columns, which are
     * emptied instead. The row's own widgets are unregistered next, and then sub items are handled
     * recursively with views removed.
     */
    public void jsFunction_clear() {
        super.clearContent();

        // unregister the widgets of this item
        for (UiListColumn column : getColumns()) {
            for (UiComponent component : column.widgets) {
                if (component instanceof AlignedLayoutWidget) {
                    ((AlignedLayoutWidget) component).clearWidgets();
                } else {
                    getPage().removeWidget(component);
                }
            }
        }
        for (UiComponent comp : getWidgets()) {
            getPage().removeWidget(comp);
        }

        List<UiListItem> subItems = getSubItems();
        if (subItems.size() > 0) {
            removeSubItems(subItems, true);
        }
    }

    /**
     * Depth-first. Each item and its widgets are unregistered from the page when removeViews is
     * set. The items themselves stay in the list and in their parents' sub item lists.
     */
    protected void removeSubItems(List<UiListItem> items, boolean removeViews) {
        for (int i = 0; i < items.size(); i++) {
            UiListItem item = items.get(i);
            // unregister the item and its widgets
            if (removeViews) {
                getPage().removeWidget(item);
                for (UiListColumn column : item.getColumns()) {
                    for (UiComponent component : column.widgets) {
                        if (component instanceof AlignedLayoutWidget) {
                            ((AlignedLayoutWidget) component).clearWidgets();
                        } else {
                            getPage().removeWidget(component);
                        }
                    }
                }
                for (UiComponent comp : item.getWidgets()) {
                    getPage().removeWidget(comp);
                }
            }
            if (item.getSubItems().size() > 0) {
                removeSubItems(item.getSubItems(), removeViews);
            }
        }
    }

    /**
     * Depth-first. Each descendant is detached from the list, so no nested row stays attached once
     * its ancestor is removed.
     */
    private void registerSubItems(ListComponent list, List<UiListItem> subItems) {
        for (int i = 0; i < subItems.size(); i++) {
            UiListItem item = subItems.get(i);
            list.detachItem(item);
            if (item.getSubItems().size() > 0) {
                registerSubItems(list, item.getSubItems());
            }
        }
    }

    public static Object jsFunction_css(Context cntx, Scriptable scope, Object[] args, Function ctorObj) {
        return WidgetUtil.callView(scope, args);
    }

    /**
     * A copy of the sub items at call time. Changes to the array do not affect the row.
     */
    public Object jsFunction_subItems() {
        return new NativeArray(getSubItems().toArray(new Object[0]));
    }

    /**
     * Values that are not a ListComponent are ignored.
     */
    public void jsSet_list(Object arg1) {
        if (arg1 instanceof ListComponent) {
            super.setList((ListComponent) arg1);
        }
    }

    public ListComponent jsGet_list() {
        return super.getList();
    }

    public UiListItem jsFunction_parentItem() {
        return super.getParentItem();
    }

    /**
     * This row must belong to a list, because list.getListItems is called without a null check. If
     * this row is not found in the items, position 0 is used as its index.
     */
    public void jsFunction_addItem(Object item) {
        if (item instanceof UiListItem) {
            UiListItem listItem = (UiListItem) item;
            ListComponent list = super.getList();
            listItem.setList(list);
            List<UiListItem> items = list.getListItems();
            int parentItemIndex = 0;
            UiListItem listItem1 = null;
            for (int i = 0; i < items.size(); i++) {
                listItem1 = (UiListItem) items.get(i);
                if (this == listItem1) {
                    parentItemIndex = i;
                    break;
                }
            }
            LinearLayout parent = list.getItemLayout();
            String parentItemOffset = super.getIndent();
            listItem.setParent((UiListItem) this);
            String tmpOffset = listItem.getIndent();

            // The child's indent is added to the parent's indent. For example, "10" and "20" give
            // "30". If either is empty the other is used, and if both are empty the result is 0.
            // Non-numeric text throws NumberFormatException.
            int offset = 0;
            if (StringUtils.isNotEmpty(tmpOffset) && StringUtils.isNotEmpty(parentItemOffset)) {
                offset = Integer.valueOf(tmpOffset) + Integer.valueOf(parentItemOffset);
            } else if (StringUtils.isNotEmpty(tmpOffset) && !StringUtils.isNotEmpty(parentItemOffset)) {
                offset = Integer.valueOf(tmpOffset);
            } else if (!StringUtils.isNotEmpty(tmpOffset) && StringUtils.isNotEmpty(parentItemOffset)) {
                offset = Integer.valueOf(parentItemOffset);
            } else {
                offset = 0;
            }
            Log.i("myIntent", offset + "");
            listItem.setIndent(offset + "");

            // The new row starts hidden when this row's parent is collapsed, or when this row has
            // no parent and is collapsed itself.
            if (getParentItem() != null && ((UiListItem) getParentItem()).isCollapsed() == true) {

                listItem.getView().setVisibility(View.GONE);
            } else if (getParentItem() == null && this.isCollapsed() == true) {
                listItem.getView().setVisibility(View.GONE);
            }
            // Counting happens before addSubItem, so the new row is not included. For example,
            // with this row at index 0 and existing children A1 and A1a (a grandchild), the count
            // is 2 and the row goes in at 0 + 2 + 1 = 3, after A1a.
            countSubItems(getSubItems());
            Log.i("count", visibleRowCount + "--------------");
            items.add((parentItemIndex + visibleRowCount + 1), listItem);
            super.addSubItem(listItem);
            listItem.setIndex(parentItemIndex + visibleRowCount + 1);
            parent.addView(listItem.getView(), parentItemIndex + visibleRowCount + 1);
            // The new row's own descendants follow it in the layout. The counters are reset
            // afterwards, so the next insertion starts from zero.
            addSubItemViews(items, parent, listItem.getSubItems(), parentItemIndex + visibleRowCount + 1);
            visibleRowCount = 0;
            insertOffset = 0;
        }
    }

    /**
     * insertOffset keeps growing across the recursion, so descendant views are placed one after
     * another in depth-first order. For example, from index 3 with children X (which has X1) and
     * Y, the views go to X at 4, X1 at 5 and Y at 6. Their entries are appended to the end of
     * items rather than at those positions.
     */
    private void addSubItemViews(List<UiListItem> items, LinearLayout parent, List<UiListItem> subItems, int parentItemIndex) {
        for (int i = 0; i < subItems.size(); i++) {
            UiListItem item = subItems.get(i);
            items.add(item);
            insertOffset += 1;
            parent.addView(item.getView(), parentItemIndex + insertOffset);
            if (item.getSubItems().size() > 0) {
                addSubItemViews(items, parent, item.getSubItems(), parentItemIndex);
            }
        }
    }

    /**
     * Counts all sub items, nested ones included, into visibleRowCount.
     */
    private void countSubItems(List<UiListItem> subItems) {
        for (int i = 0; i < subItems.size(); i++) {
            UiListItem subItem = subItems.get(i);
            visibleRowCount += 1;
            if (subItem.getSubItems().size() > 0) {
                countSubItems(subItem.getSubItems());
            }
        }
    }

    /**
     * Returns the literal text "onclick", not the stored handler.
     */
    public String jsGet_onclick() {
        return "onclick";
    }

    /**
     * Functions and strings are stored as the click handler, and other values are ignored.
     */
    public void jsSet_onclick(Object onclick) {
        if (onclick instanceof Function) {
            setOnClick((Object) (Function) onclick);
        }else if(onclick instanceof String){
            setOnClick((Object) String.valueOf(onclick));
        }
    }

    public String jsGet_onlongclick() {
        return "onlongclick";
    }

    /**
     * A string is stored as a handler name and a function as itself; other types leave the handler
     * unchanged.
     */
    public void jsSet_onlongclick(Object onlongclick) {
        if (onlongclick instanceof String) {
            setOnLongClick((Object) String.valueOf(onlongclick));
        }else if(onlongclick instanceof Function) {
            setOnLongClick((Function) onlongclick);
        }
    }

    public NativeObject jsGet_devValue() {
        return super.getDevValue();
    }

    /**
     * Only script objects are accepted, and any other value leaves devValue unchanged.
     */
    public void jsSet_devValue(Object devValue) {
        if (devValue instanceof NativeObject) {
            super.setDevValue((NativeObject) devValue);
        }
    }

}
