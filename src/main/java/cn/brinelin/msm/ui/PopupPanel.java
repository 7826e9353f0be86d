/*
 * Builds a full-screen popup panel from script-supplied parts: a frame holds a vertical list
 * layout, whose first child is an inner layout for the top and bottom views, followed by the items
 * and the footer. jsConstructor builds the views, createPopup wraps the frame in a PopupWindow,
 * and show and dismiss then act on that window, so createPopup must run before either. Margin
 * styles go to the frame, while display, background and padding go to the list layout. getView
 * returns null, so the panel appears only through its own popup window.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.fingersoft.imag.czyyhbs.R;

import java.util.ArrayList;
import java.util.List;

import app.diagnostic.ViewStyler;

public class PopupPanel extends UiComponent {
    private FrameLayout rootFrame;
    private PopupWindow popup;
    private LinearLayout listLayout;
    private TitleBar topView;
    private HeaderBase bottomView;
    private List<RefreshScrollComponent> items = new ArrayList<RefreshScrollComponent>();
    private FaceLayoutWidget footerView;
    private LinearLayout innerLayout;

    @Override
    public void jsConstructor() {
        super.jsConstructor();
        buildLayout();
    }

    private void buildLayout() {
        rootFrame = new FrameLayout(context);
        rootFrame.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
        innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        listLayout.addView(innerLayout);
        rootFrame.addView(listLayout);
        // The default grey background is set as a style string, the same way scripts set styles.
        applyBackground();
    }

    private void applyBackground() {
        setStyle("background:" + "#E7E7E7");
    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * The top view is inserted at index 0 of the inner layout, so it stays above a bottom view
     * whether that was added earlier or later; a null argument adds nothing but still replaces the
     * stored reference.
     */
    public void setTopView(TitleBar topView) {
        if(topView!=null)
            innerLayout.addView(topView.getView(), 0);
        this.topView = topView;
    }

    /**
     * The bottom view is appended to the end of the inner layout, after any top view.
     */
    public void setBottomView(HeaderBase bottomView) {
        if(bottomView!=null)
            innerLayout.addView(bottomView.getView());
        this.bottomView = bottomView;
    }

    public void setItems(List<RefreshScrollComponent> items) {
        if (this.items != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            // This first pass only checks whether any item is loaded, which picks one of the two
            // display rules below.
            boolean checked = false;
            for (RefreshScrollComponent item : items) {
                if (item.hasLoaded()) {
                    checked = true;
                }
            }
            // Only loaded items are shown; when none is loaded, only the first one
            if (checked) {
                for (RefreshScrollComponent item : items) {
                    if (item.hasLoaded())
                        item.setStyle("display", "display");
                    else
                        item.setStyle("display", "none");
                    // Items go after the inner layout at index count-so-far plus one, so they keep
                    // call order across repeated calls and land before a footer added earlier;
                    // e.g. with two items already added, the next goes at index 3. All items share
                    // one params object with weight 1.
                    listLayout.addView(item.getView(), this.items.size() + 1, params);
                    this.items.add(item);
                }
            } else
                for (int i = 0; i < items.size(); i++) {
                    RefreshScrollComponent item = items.get(i);
                    // Example: with three unloaded items, the first keeps its current display and
                    // the other two get display none.
                    if (i > 0)
                        item.setStyle("display", "none");
                    listLayout.addView(item.getView(), this.items.size() + 1, params);
                    this.items.add(item);
                }
        }
    }

    /**
     * The footer is appended to the list layout, so it follows the items added so far, and items
     * added later are inserted before it.
     */
    public void setFooterView(FaceLayoutWidget footerView) {
        if(footerView!=null)
            listLayout.addView(footerView.getView());
        this.footerView = footerView;
    }

    @Override
    protected void applyStyles(StyleAttributes map) {
        ViewStyler.applyDisplay(listLayout, map);
        ViewStyler.applyBackground(listLayout, map);
        ViewStyler.applyPadding(listLayout, map);
        // Margin goes on the outer frame, while display, background and padding go on the inner
        // list layout.
        ViewStyler.applyMargin(rootFrame, map);
    }

    /**
     * Must run before show or dismiss, which both use the popup field; setFocusable lets the panel
     * take key input, and outside touches are delivered to the window.
     */
    public void createPopup() {
        popup = new PopupWindow(rootFrame, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
        /**是否具有获取焦点的能力**/
        popup.setFocusable(true);
        /**设置进出动画**/
        popup.setAnimationStyle(R.style.popwin_anim_style);
        popup.setOutsideTouchable(true);
    }

    public void show() {

        // The panel is centred over the page's root view with no offset.
        popup.showAtLocation(page.getViewBuilder().getView(), Gravity.CENTER, 0, 0);

    }

    public void dismiss() {
        popup.dismiss();

    }
}
