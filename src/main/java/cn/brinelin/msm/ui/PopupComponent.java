/*
 * Drop-down popup component that script fills with child views. On first setup it builds a
 * scrollable vertical container inside a focusable, full-width PopupWindow. Showing the popup
 * fades in a shared overlay image found in the activity. The popup is then placed at the top, just
 * below the page's title bar or footer, or at its gravity. Dismissing it runs the script callback
 * held in tag and fades the overlay out again. position, gravity and the popup's animation style
 * are kept between calls.
 */
package cn.brinelin.msm.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import app.diagnostic.ViewStyler;
import app.diagnostic.DisplayUtils;
import cn.fingersoft.imag.czyyhbs.R;

import java.util.StringTokenizer;

/**
 * 下拉菜单
 */
public class PopupComponent extends BaseWidget implements ChildListener {

    private ScrollView scrollView;
    private PopupWindow popupWindow;
    /**
     * Close handler, read by PopupDismissListener: a String is run as script text, a script
     * Function is called, and any other value is ignored.
     */
    Object tag;
    /**
     * Null until setPosition is called; showPopup treats null like BOTTOM.
     */
    private PopupPosition position;
    private TabItem host;
    /**
     * Starts as BOTTOM and is switched to TOP the first time a top popup is shown; it then keeps
     * that value for later calls.
     */
    private int gravity;

    public PopupComponent() {
    	this.gravity = Gravity.BOTTOM;
    }

    @Override
    public void jsConstructor() {
        super.jsConstructor();
        initPopup();
    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Runs from jsConstructor, so the window exists before styles are applied or the popup is
     * shown.
     */
    private void initPopup() {

        scrollView = new ScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL); //放子View的容器

        scrollView.setFillViewport(true);
        scrollView.addView(contentLayout, new android.widget.LinearLayout.LayoutParams(-1, -1));
        // Width matches the parent and height wraps the content; the final true makes the popup
        // focusable so its children can take input.
        popupWindow = new PopupWindow(scrollView, -1, -2, true);//宽全屏，高自定义
        popupWindow.setOutsideTouchable(true);
        // The popup needs the soft keyboard and resizes for it, so text fields inside stay
        // reachable.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Drawable transparent = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(transparent);
        // Dismissal, whether by outside touch or hidePopup, goes through this listener.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.setAnimationStyle(R.style.DropAnimation);
        popupWindow.update();
    }

    @Override
    protected void applyStyles(StyleAttributes properties) {
        ViewStyler.applyLayoutStyle(scrollView, properties);
        ViewStyler.applyPadding(scrollView, properties);
        ViewStyler.applyPopupSize(popupWindow, properties);
        applyBackground(scrollView, properties);
    }

    public void applyBackground(View view, StyleAttributes properties) {
        //判断是否需要设置PopupWindow背景色
        if(ViewStyler.hasBackground(properties)) {
            String backgroundColor = properties.get("background");
            StringTokenizer tokenizer = new StringTokenizer(backgroundColor," ");
            // A single-token background gets fixed percentages appended, e.g. "red" becomes "red
            // 33% 33% 50%" and is written back into the passed style map; a value that already has
            // several tokens is left as is.
            if(tokenizer.countTokens() == 1) {
                backgroundColor = backgroundColor + " " + "33% 33% 50%";
                properties.put("background",backgroundColor);
            }
        }
        // A null result leaves the view's current background in place.
        Drawable d = ViewStyler.createBackground(view.getContext(), properties);
        if(d != null)
            view.setBackgroundDrawable(d);
    }

    /**
     * 获取要设置下拉框位置所参照的控件
     */
    public LinearLayout getContentLayout() {
        // Uses the page's top bar, or the host tab's bar when page info is present and a host is
        // set. Without a bar it falls back to the bottom header's root, and returns null if
        // neither exists.
        LinearLayout rootView = null;
        TitleBar titleBar = page.getViewBuilder().getTopView();
        if(page.getViewBuilder().getPageInfo() != null && host != null)
            titleBar = host.getContent();
        if(titleBar != null){
        	rootView = titleBar.getRoot();
        } else {
            HeaderBase headerBase = page.getViewBuilder().getBottomView();
            if(headerBase != null)
                rootView = headerBase.getRootLayout();
        }
        return rootView;
    }
    
    /**
     * Returns the window y just below the anchor, or 0 for a null anchor; the anchor must have
     * been laid out for location and measured height to be meaningful.
     */
    public int measureAnchorOffset(LinearLayout anchorLayout) {
    	int offset = 0;
        if (anchorLayout != null) {
        	int[] location = new int[2];
        	anchorLayout.getLocationInWindow(location); 
        	// Example: an anchor at window y 120 with measured height 96 gives offset 216.
        	offset = location[1] + anchorLayout.getMeasuredHeight();
        	
        	offset += DisplayUtils.dipToPx(context, 0); 
        }
        
		return offset;
	}

    public void showPopup() {
    	// A top popup swaps in its own animation style; update applies it to the window.
    	if(this.position == PopupPosition.TOP) {
    		popupWindow.setAnimationStyle(R.style.DropAnimationtop);
			popupWindow.update();
		}
    	
        // Requires the activity layout to contain the overlay image; it is shown behind the popup
        // as a dimming layer.
        ImageView overlay = (ImageView)page.getActivity().findViewById(R.id.main_overlay);
        overlay.setBackgroundColor(0xffffffff);
        final AlphaAnimation animation = new AlphaAnimation(0.0F, 0.9F);
        animation.setDuration(300L);
        // Fills after the 0 to 0.9 fade so the overlay stays dimmed until the dismiss listener
        // fades it out.
        animation.setFillAfter(true);
        final LinearLayout anchorLayout = getContentLayout();
        if(anchorLayout != null) {
        	int offset = measureAnchorOffset(anchorLayout);
            
            // 0 is View.VISIBLE; the overlay must be visible before its animation starts.
            overlay.setVisibility(0); 
        	overlay.startAnimation(animation); 
        	
        	// Only a top popup uses the offset, so it opens just below the anchor bar; a bottom
        	// popup is placed by gravity alone.
        	if(this.position == PopupPosition.TOP) {
        		
        		this.gravity = Gravity.TOP;
        		popupWindow.showAtLocation(page.getViewBuilder().getView(), this.gravity, 0, offset);
        		
        	}else
        		popupWindow.showAtLocation(page.getViewBuilder().getView(), this.gravity, 0, 0);

        } else {
            overlay.setVisibility(0);
            overlay.startAnimation(animation);
            
            // With no anchor bar, the popup is placed by gravity alone, even for TOP when gravity
            // has not yet been switched.
            popupWindow.showAtLocation(page.getViewBuilder().getView(), this.gravity, 0, 0);
        }
    }

    public void hidePopup() {
        popupWindow.dismiss();
    }

    public void setHost(TabItem host) {
        this.host = host;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Case-insensitive: "TOP" or "top" gives TOP, and any other value, including null, gives
     * BOTTOM.
     */
    public void setPosition(String position) {
        if("top".equalsIgnoreCase(position))
            this.position = PopupPosition.TOP;
        else
            this.position = PopupPosition.BOTTOM;
    }

    public static enum PopupPosition {
        /**
         * toString returns the lower-case label, e.g. TOP prints "top".
         */
        TOP("top"), BOTTOM("bottom");

        @Override
        public String toString() {
            return label;
        }

        private String label;

        private PopupPosition(String label) {
            this.label = label;
        }
    }

}
