/*
 * Exposes a single tab to scripts as the "Tab" class. The constructor takes the tab index from an
 * options object, and the properties map onto base fields, with href stored as the URL and cache
 * as visibility. Setting current to true walks the parent group so that this tab is the only
 * selected one. addNavMenu puts an arrow into the center of the tab's title bar, stores the menu
 * context on the tab and wires a click listener; removeNavMenu uses the anchor view stored on that
 * context to undo both.
 */
package cn.brinelin.msm.javascript;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import cn.brinelin.msm.ui.ScriptContext;
import cn.brinelin.msm.ui.TabGroup;
import cn.brinelin.msm.ui.TabItem;
import cn.brinelin.msm.ui.TitleBar;
import cn.fingersoft.imag.czyyhbs.R;

import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

public class JsTabItem extends TabItem {
	@Override
    public String getClassName() {
        return "Tab";
    }
    public void jsConstructor(Object scriptObject) {
    	if(scriptObject instanceof NativeObject){
    		NativeObject map = (NativeObject) scriptObject;
    		// The index entry is read as a Number; a missing or non-numeric key defaults to 0.
    		Object index = map.get("index");
    		// A script number such as 2.0 is a Number and becomes 2, while the text "2" is not a
    		// Number and yields 0.
    		super.jsConstructor(index instanceof Number ? ((Number) index).intValue() : 0);
    		initState(scriptObject);
    	}else{
    		super.jsConstructor(0);
    		initState(scriptObject);
    	}
    }
    private void initState(Object scriptObject) {
	}
	public String jsGet_id() {
		return this.getId();
	}
	public void jsSet_id(Object id) {
		this.setId(String.valueOf(id));
	}
	public String jsGet_style() {
		return this.getStyle();
	}
	public void jsSet_style(Object style) {
		this.setStyle(String.valueOf(style));
	}
	public String jsGet_label() {
		return this.getLabel();
	}
	public void jsSet_label(Object label) {
		this.setLabel(String.valueOf(label));
	}
	public String jsGet_icon() {
		return this.getIcon();
	}
	public void jsSet_icon(Object icon) {
		this.setIcon(String.valueOf(icon));
	}
	public String jsGet_href() {
		return this.getUrl();
	}
	public void jsSet_href(Object href) {
		this.setUrl(String.valueOf(href));
	}
	public boolean jsGet_current() {
		return this.isSelected();
	}
	/**
	 * Only a value whose text is exactly "true" acts; "false" or any other value leaves the
	 * selection as it is. Tabs are compared by identity, and getParent() is dereferenced directly,
	 * so the tab must already belong to a group.
	 */
	public void jsSet_current(Object current) {
		if ("true".equals(String.valueOf(current))) {
			TabGroup tabGroup = this.getParent();
			List<TabItem> tabItemList = tabGroup.getTabs();
			for (TabItem tabItem : tabItemList) {
				if (tabItem == this) {
					tabItem.setSelected(true);
				} else {
					tabItem.setSelected(false);
				}
			}
			tabGroup.refreshSelection();
		}
	}
	public boolean jsGet_cache() {
		return this.isVisible();
	}
	/**
	 * cache is stored and read as the base visibility flag, passed in as text.
	 */
	public void jsSet_cache(Object cache) {
		this.setVisible(String.valueOf(cache));
	}
	public String jsGet_badge() {
		return this.getBadgeText();
	}
	public void jsSet_badge(Object badge) {
		this.setBadge(String.valueOf(badge));
	}
	/**
	 * The handler is stored as its text through setEventHandler, and there is no matching getter.
	 */
	public void jsSet_onchange(Object handler) {
		this.setEventHandler(String.valueOf(handler));
	}

    public static Object jsFunction_css(Context cx, Scriptable args, Object[] o, Function f) {
    	return WidgetUtil.callView(args, o);
    }
    /**
     * The previous nav menu is removed first, so repeated calls leave one arrow and one listener.
     * The title bar and the context must both be present; otherwise a short toast reports which
     * one is missing and nothing changes.
     */
    public void jsFunction_addNavMenu(ScriptContext navMenuContext) {
    	TitleBar titleItem = this.getContent();
    	if(titleItem!=null&&navMenuContext!=null){
	    	jsFunction_removeNavMenu();
	    	this.setItemCallback(navMenuContext);
	    	LinearLayout titleRoot = titleItem.getRoot();
	    	LinearLayout titlebar_center = titleItem.getCenterBox();
	    	ImageView view = new ImageView(context);
	    	view.setScaleType(ImageView.ScaleType.CENTER); 
	    	view.setImageResource(R.drawable.imag_arrow);
	    	titlebar_center.addView(view);
	    	if(null!=navMenuContext){
	    		// The arrow becomes the context's anchor view, which removeNavMenu later reads to
	    		// find the view to remove.
	    		navMenuContext.setAnchorView(view);
	    	}
	    	// The whole center box takes the click, not only the arrow.
	    	titlebar_center.setOnClickListener(new TabItemClickListener(this,navMenuContext,view,titleRoot));
    	}else if(titleItem==null){
    		Toast.makeText(context, "标题栏不能为空", Toast.LENGTH_SHORT).show();
    	}else if(navMenuContext==null){
    		Toast.makeText(context, "NavMenu不能为空", Toast.LENGTH_SHORT).show();
    	}else{
    		Toast.makeText(context, "标题栏与NavMenu不能为空", Toast.LENGTH_SHORT).show();
    	}
    }
    /**
     * Acts only when a title bar and a stored context both exist; it removes the arrow and clears
     * the center box's click listener, but keeps the stored context.
     */
    public void jsFunction_removeNavMenu() {
    	TitleBar titleItem = this.getContent();
    	ScriptContext pc = this.getItemCallback();
    	if(titleItem!=null && pc!=null){
    		ImageView view  = pc.getAnchorView();
    		LinearLayout titlebar_center = titleItem.getCenterBox();
    		titlebar_center.removeView(view);
    		titlebar_center.setOnClickListener(null);
    	}
    }
}
