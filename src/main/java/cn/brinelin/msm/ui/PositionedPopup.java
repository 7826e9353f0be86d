/*
 * Shows a script-defined panel of child widgets in a PopupWindow, placed relative to the page's
 * title bar or bottom bar, or centred over the page with a dimming overlay. setPosition maps a
 * position keyword to a gravity and an animation style, applyStyles reads size, background and
 * offsets, and show combines gravity and offsets into a screen location. gravity and closeHandler
 * are package-visible so the dismiss listener can read them when the popup closes, run the close
 * handler and fade or hide the overlay.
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

import cn.fingersoft.imag.czyyhbs.R;

import java.util.StringTokenizer;

import util.StringUtils;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;

public class PositionedPopup extends BaseWidget implements ChildListener {

    private PopupWindow popup;
    private TabItem anchor;
    private ScrollView scrollView;

    /**
     * Stays CENTER until setPosition sees a recognised keyword; CENTER also selects the overlay
     * path in show and the fade-out in the dismiss listener.
     */
    int gravity = Gravity.CENTER;
    /**
     * Run on dismiss: script source as a String or a Function; any other value is ignored by the
     * dismiss listener.
     */
    Object closeHandler;
    private String position;
    /**
     * Offsets are stored in dip and converted to pixels only in show; they stay 0 when the style
     * is absent or cannot be parsed.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    @Override
    public void jsConstructor() {
        super.jsConstructor();
        buildPopup();
    }

    @Override
    public View getView() {
        return null;
    }

    private void buildPopup() {
        scrollView = new ScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
        // The popup is 200 dip wide and as tall as its content; the true argument makes it
        // focusable so inputs inside can take focus, and the soft keyboard resizes the window.
        popup = new PopupWindow(scrollView,DisplayUtils.dipToPx(context, 200), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The color has zero alpha, so this background is transparent.
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        // Every close, whether by dismiss or by an outside touch, goes through this listener.
        popup.setOnDismissListener(new PositionedPopupDismissListener(this));
        popup.update();
    }

    public String getPosition() {
        return position;
    }

    /**
     * Matching ignores case; a non-blank unknown keyword is still stored but leaves gravity and
     * animation unchanged, and blank input changes nothing. The top positions and center use the
     * top animation style, the bottom ones the other style.
     */
    public void setPosition(String position) {
        if (StringUtils.isNotBlank(position)) {
            this.position = position;
            if (position.equalsIgnoreCase("topleft")) {
                gravity = Gravity.TOP | Gravity.LEFT;
                popup.setAnimationStyle(R.style.PopupAnimationtop);
            } else if (position.equalsIgnoreCase("topright")) {
                gravity = Gravity.TOP | Gravity.RIGHT;
                popup.setAnimationStyle(R.style.PopupAnimationtop);
            } else if (position.equalsIgnoreCase("topcenter")) {
                gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
                popup.setAnimationStyle(R.style.PopupAnimationtop);
            } else if (position.equalsIgnoreCase("center")) {
                gravity = Gravity.CENTER;
                popup.setAnimationStyle(R.style.PopupAnimationtop);
            }  else if (position.equalsIgnoreCase("bottomleft")) {
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                popup.setAnimationStyle(R.style.PopupAnimation);
            } else if (position.equalsIgnoreCase("bottomright")) {
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                popup.setAnimationStyle(R.style.PopupAnimation);
            } else if (position.equalsIgnoreCase("bottomcenter")) {
                gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                popup.setAnimationStyle(R.style.PopupAnimation);
            }
        }

    }

    @Override
    protected void applyStyles(StyleAttributes map) {
        ViewStyler.applyPadding(scrollView, map);
        ViewStyler.applySize(scrollView, map);
        applyBackground(scrollView, map);
        ViewStyler.applyPopupSize(popup, map);
        applyOffset(map);

    }

    public void applyBackground(View view, StyleAttributes map) {
        // Only for topcenter: a background with a single space-separated token gets " 33% 33% 50%"
        // appended, e.g. "#FFFFFF" becomes "#FFFFFF 33% 33% 50%", and this is written back into
        // the shared style map before the drawable is built.
        if ("topcenter".equalsIgnoreCase(position)) {
            if (ViewStyler.hasBackground(map)) {
                String background = map.get("background");
                StringTokenizer stringTokenizer = new StringTokenizer(background, " ");
                if (stringTokenizer.countTokens() == 1)
                    map.put("background", background + " 33% 33% 50%");
            }
        }
        // When no drawable can be built, the view keeps its current background.
        Drawable drawable = ViewStyler.createBackground(view.getContext(), map);
        if (drawable != null)
            view.setBackgroundDrawable(drawable);
    }

    /**
     * Invalid numbers are logged and leave the previous offset in place.
     */
    private void applyOffset(StyleAttributes map) {
        String offsetX = map.get("offset-x");
        if (StringUtils.isNotBlank(offsetX)) {
            try {
                this.offsetX = Integer.parseInt(offsetX);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String offsetY = map.get("offset-y");
        if (StringUtils.isNotBlank(offsetY)) {
            try {
                this.offsetY = Integer.parseInt(offsetY);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void setAnchor(TabItem anchor) {
        this.anchor = anchor;
    }

    public void show() {
        LinearLayout layout = null;
        // The overlay view comes from the activity layout; it fades in to half opacity only on the
        // paths that call startAnimation below.
        ImageView view = (ImageView) page.getActivity().findViewById(R.id.main_overlay);
        AlphaAnimation animation = new AlphaAnimation(0, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        TitleBar titleBar =  page.getViewBuilder().getTopView();
        // With page info present and an anchor set, the anchor tab's content title bar replaces
        // the page's top view as the reference.
        if (page.getViewBuilder().getPageInfo()!=null){
            if (anchor != null) {
                titleBar = anchor.getContent();
            }
        }

        // When there is no title bar, the bottom bar's root becomes the reference; with neither,
        // the else branch at the end shows the popup over the page root.
        if (titleBar != null) {
            layout = titleBar.getRoot();
        } else {
            HeaderBase headerBase = page.getViewBuilder().getBottomView();
            if (headerBase != null) {
                layout = headerBase.getRootLayout();
            }
        }
        if (layout != null) {
            int[] xy = new int[2];
            layout.getLocationInWindow(xy);
            int x = DisplayUtils.dipToPx(context, offsetX);
            // For top positions the popup sits below the reference layout: e.g. a layout at window
            // y 50 with measured height 48, and an offsetY of 10 dip that dipToPx turns into 20
            // px, gives y = 50 + 48 + 20 = 118.
            int y = xy[1] + layout.getMeasuredHeight() + DisplayUtils.dipToPx(context, offsetY);
            // Offsets are mirrored on the sides the popup is anchored to
            if (gravity == (Gravity.BOTTOM | Gravity.LEFT) || gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                // With bottom gravity the y offset is measured up from the bottom edge, so offsetY
                // is negated.
                popup.showAtLocation(layout, gravity, DisplayUtils.dipToPx(context, offsetX), -DisplayUtils.dipToPx(context, offsetY));
            } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT))
                popup.showAtLocation(layout, gravity, -DisplayUtils.dipToPx(context, offsetX), -DisplayUtils.dipToPx(context, offsetY));
            else if (gravity == Gravity.CENTER) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(animation);
                // Centred popups use the page root as the parent, start the overlay fade-in before
                // showing, and apply both offsets without negation.
                popup.showAtLocation(page.getViewBuilder().getView(), gravity, DisplayUtils.dipToPx(context, offsetX), DisplayUtils.dipToPx(context, offsetY));
            } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
                popup.showAtLocation(layout, gravity, -x, y);
            } else {
                // Reached by topleft and topcenter.
                popup.showAtLocation(layout, gravity, x, y);
            }
        } else {
            // Without a reference bar, the popup uses the stored gravity against the page root
            // with no offsets, and the overlay fades in.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
            popup.showAtLocation(page.getViewBuilder().getView(), gravity, 0, 0);
        }

    }

    public void dismiss() {
        popup.dismiss();
    }

    public Object getCloseHandler() {
        return closeHandler;
    }

    /**
     * The dismiss listener reads this when the popup closes, so it can be changed while the popup
     * is open.
     */
    public void setCloseHandler(Object closeHandler) {
        this.closeHandler = closeHandler;
    }

}
