/*
 * Wraps an arc or ray path menu for script use, inside a FrameLayout that closes the menu when
 * touched. jsConstructor must run first, because every other method reaches the menu through
 * getMenu, which returns whichever menu was built. Items are tracked in a list next to the menu's
 * own views. Taps on items and on the main button run script actions given as handler-name strings
 * or Function objects. Offset and spacing styles are whole dip numbers that are converted to
 * pixels.
 */
package cn.brinelin.msm.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.capricorn.ArcMenu;
import com.capricorn.RayMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.mozilla.javascript.Function;
import util.StringUtils;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;

public class MenuView extends UiComponent
		implements
			ChildListener {

	private FrameLayout container;
	private ArcMenu arcMenu;
	private RayMenu rayMenu;

	private String buttonBackground;
	private String hintSrc;
	private String direction;
	private String position;
	/**
	 * Holds either a handler name String or a Function. It is set through setClickAction and read
	 * by fireClick.
	 */
	private Object clickAction;

	private List<PathMenuItem> items = new ArrayList<PathMenuItem>();

	/**
	 * Extra vertical offset in dip. setPosition sets it to -50 when a bottom bar exists, and it is
	 * added to any offset-y style.
	 */
	private int offsetY = 0;

	public void jsConstructor(String menuStyle) {
		super.jsConstructor();
		createMenu(menuStyle);
	}

	private void createMenu(String type) {
		this.container = new FrameLayout(this.context);
		// Only "arc" gives an arc menu; any other value, including null, gives a ray menu. This
		// means exactly one of the two fields is non-null.
		if ("arc".equals(type)) {
			this.arcMenu = new ArcMenu(this.context);
		} else {
			this.rayMenu = new RayMenu(this.context);
		}
		this.container.setOnTouchListener(new MenuTouchListener(this));
		this.container.addView(getContainerView());
	}

	public com.capricorn.PathMenu getMenu() {
		return this.arcMenu != null ? this.arcMenu : this.rayMenu;
	}

	@Override
	public View getView() {
		return this.container;
	}

	public RelativeLayout getContainerView() {
		return this.arcMenu != null ? this.arcMenu : this.rayMenu;
	}

	@Override
	protected void applyStyles(StyleAttributes styles) {
		ViewStyler.applyMargin(getContainerView(), styles);
		ViewStyler.applySize(getContainerView(), styles);
		applyOffsets(styles);
		applySpacing(styles);
	}

	private void applyOffsets(StyleAttributes styles) {
		String value;
		if (StringUtils.isNotBlank(value = styles.get("offset-x"))) {
			try {
				getMenu().setOffsetX(DisplayUtils.dipToPx(this.context,
						Integer.parseInt(value)));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (StringUtils.isNotBlank(value = styles.get("offset-y"))) {
			try {
				// offsetY is added before the conversion to pixels. For example, offset-y "20"
				// with a bottom bar gives 20 + -50 = -30 dip, while before setPosition has run
				// offsetY is still 0.
				getMenu().setOffsetY(DisplayUtils.dipToPx(this.context,
						Integer.parseInt(value) + offsetY));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	private void applySpacing(StyleAttributes styles) {
		// Child spacing applies only to ray menus, so item-spacing is ignored on an arc menu.
		if (this.rayMenu != null) {
			String value;
			if (StringUtils.isNotBlank(value = styles.get("item-spacing"))) {
				try {
					this.rayMenu.setChildGap(DisplayUtils.dipToPx(this.context,
							Integer.parseInt(value)));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getButtonBackground() {
		return buttonBackground;
	}

	public void setButtonBackground(String buttonBackground) {
		this.buttonBackground = buttonBackground;
		if(StringUtils.isNotBlank(buttonBackground)){
			Drawable drawable = DisplayUtils.loadDrawable(page, buttonBackground);
			getMenu().setButtonBackground(drawable);
		}
	}

	public String getHintSrc() {
		return hintSrc;
	}

	public void setHintSrc(String hintSrc) {
		this.hintSrc = hintSrc;
		if(StringUtils.isNotBlank(hintSrc)){
			Drawable drawable = DisplayUtils.loadDrawable(page, hintSrc);
			getMenu().setHintSrc(drawable);
		}else{
			getMenu().setHintSrc(null);
		}
	}

	public void setArc(String arcs) {
		if(StringUtils.isNotBlank(arcs)){
			StringTokenizer st = new StringTokenizer(arcs, ",");
			// Needs at least two comma-separated numbers. For example, "0, 90" gives start 0 and
			// end 90, extra tokens are ignored, and a single value does nothing; the arc is
			// applied only to an arc menu.
			if(st.countTokens() > 1){
				String startText = st.hasMoreTokens() ? st.nextToken().trim() : null;
				String endText = st.hasMoreTokens() ? st.nextToken().trim() : null;
				try{
					if (arcMenu != null) arcMenu.setArc(Float.parseFloat(startText), Float.parseFloat(endText));
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
			}
		}
	}

	public void setClickAction(Object clickAction) {
		this.clickAction = clickAction;
		// The listener is attached even when the action is null. In that case fireClick does
		// nothing, as it does for any value that is neither a String nor a Function.
		getMenu().getButtonLayout().setOnClickListener(new MenuClickListener(this));
	}

	void fireClick(){
        if (this.clickAction instanceof String) {
            String handlerName = String.valueOf(this.clickAction);
            if (StringUtils.isNotBlank(handlerName)) {
                try {
                    this.jsContext.evaluateString(this, handlerName, "onclick", 0, null);
                } catch (Exception e) {
                    ErrorDialogs.showJsError(this.page, e);
                }
            }
        } else if (this.clickAction instanceof Function) {
            Function f = (Function) this.clickAction;
            try {
                // A Function is called with the page as scope, the menu as this object and no
                // arguments.
                f.call(this.jsContext, this.page , this, new Object[0]);
            } catch (Exception e) {
                ErrorDialogs.showJsError(this.page , e);
            }
        }
	}
	
	public void open(){
		getMenu().open();
	}
	
	public void close(){
		getMenu().close();
	}

	public List<PathMenuItem> getItems() {
		return items;
	}

	public void addItem(PathMenuItem menuItem){
		// A null item is still stored in the list but gets no view, and clearItems later skips it.
		items.add(menuItem);
		if(menuItem != null){
			getMenu().addItem(menuItem.getView(), new PathMenuItemClickListener(this, menuItem));
		}
	}

	public void removeItem(PathMenuItem menuItem){
		if(menuItem != null){
			items.remove(menuItem);
			getContainerView().removeView(menuItem.getView());
		}
	}

	public void clearItems(){
		// Removes only the item views; the main button and hint stay in place.
		for (PathMenuItem item : items) {
			if (item != null) {
				getContainerView().removeView(item.getView());
			}
		}
		items.clear();
	}

	public void setDirection(String direction) {
		this.direction = direction;
		if(rayMenu != null){
			rayMenu.setDirection(direction);
		}
	}

	public void setPosition(String position) {
		this.position = position;
		getMenu().setPosition(position);
		// Only bottom positions on a page with a bottom bar shift the menu up. The two plain names
		// match in any case, but the vertical ones match only in exact lower case.
		if (("bottomright".equalsIgnoreCase(position)
				|| "bottomrightvertical".equals(position)
				|| "bottomleft".equalsIgnoreCase(position) 
				|| "bottomleftvertical".equals(position))
				&& this.page.getViewBuilder().getBottomBar() != null) {
			offsetY = -50;
			// Applies -50 dip in pixels at once, replacing any earlier offset-y; a later offset-y
			// style is added to it.
			getMenu().setOffsetY(DisplayUtils.dipToPx(this.context, offsetY));
		}
	}

	@Override
	public void onChildAdded(UiComponent arg0) {
	}

}
