/*
 * Stand-in for the path-menu library's common base of ArcMenu and RayMenu: a button that opens
 * its item views around it when pressed (where each subclass puts them) and closes them again.
 */
package com.capricorn;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A menu button placed in a corner, at an edge or in the centre of its area, with items that open
 * around it.
 */
public abstract class PathMenu extends RelativeLayout {
    /** The hint's turn while the menu is open, in degrees. */
    private static final float OPEN_HINT_ROTATION = 45f;

    private final FrameLayout buttonLayout;
    private final ImageView hintView;
    private final List<View> items = new ArrayList<View>();
    boolean expanded;
    private int offsetX;
    private int offsetY;
    /** -1 at the top, 1 at the bottom, 0 in the middle. */
    int verticalSide = 1;
    /** -1 at the left, 1 at the right, 0 in the middle. */
    int horizontalSide;

    public PathMenu(Context context) {
        super(context);
        buttonLayout = new FrameLayout(context);
        buttonLayout.setClickable(true);
        buttonLayout.setOnTouchListener(new MenuButtonTouchListener(this));
        hintView = new ImageView(context);
        buttonLayout.addView(hintView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(buttonLayout, buttonParams());
    }

    /**
     * Where the centre of item index of count goes, measured from the centre of the button.
     */
    abstract PointF itemOffset(int index, int count, View button, View item);

    /**
     * Places the button: "top"/"bottom" and "left"/"right" in the name pick the edges, and a
     * missing one centres it on that axis.
     */
    public void setPosition(String position) {
        String name = position == null ? "" : position.toLowerCase(Locale.US);
        verticalSide = name.contains("top") ? -1 : name.contains("bottom") ? 1 : 0;
        horizontalSide = name.contains("left") ? -1 : name.contains("right") ? 1 : 0;
        buttonLayout.setLayoutParams(buttonParams());
    }

    private LayoutParams buttonParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(verticalSide < 0 ? ALIGN_PARENT_TOP : verticalSide > 0 ? ALIGN_PARENT_BOTTOM : CENTER_VERTICAL);
        params.addRule(horizontalSide < 0 ? ALIGN_PARENT_LEFT : horizontalSide > 0 ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        return params;
    }

    /**
     * Moves the button and its items sideways by x pixels.
     */
    public void setOffsetX(int x) {
        this.offsetX = x;
        requestLayout();
    }

    /**
     * Moves the button and its items down by y pixels (up when negative).
     */
    public void setOffsetY(int y) {
        this.offsetY = y;
        requestLayout();
    }

    public void setButtonBackground(Drawable drawable) {
        buttonLayout.setBackground(drawable);
    }

    /**
     * The image on the button; it turns while the menu is open. Null shows none.
     */
    public void setHintSrc(Drawable drawable) {
        hintView.setImageDrawable(drawable);
    }

    public View getButtonLayout() {
        return buttonLayout;
    }

    /**
     * Adds an item; clicking it closes the menu and then calls the listener.
     */
    public void addItem(View item, final OnClickListener listener) {
        item.setVisibility(expanded ? VISIBLE : INVISIBLE);
        item.setOnClickListener(new MenuItemClickListener(this, listener));
        items.add(item);
        addView(item);
    }

    public void open() {
        expanded = true;
        hintView.setRotation(OPEN_HINT_ROTATION);
        for (View item : items) {
            item.setVisibility(VISIBLE);
        }
    }

    public void close() {
        expanded = false;
        closeHint();
        for (View item : items) {
            item.setVisibility(INVISIBLE);
        }
    }

    /**
     * Turns the hint back to its closed position.
     */
    public void closeHint() {
        hintView.setRotation(0f);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        items.remove(child);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        buttonLayout.setTranslationX(offsetX);
        buttonLayout.setTranslationY(offsetY);
        float centerX = buttonLayout.getLeft() + buttonLayout.getWidth() / 2f + offsetX;
        float centerY = buttonLayout.getTop() + buttonLayout.getHeight() / 2f + offsetY;
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            PointF offset = itemOffset(i, items.size(), buttonLayout, item);
            item.setTranslationX(centerX + offset.x - item.getLeft() - item.getWidth() / 2f);
            item.setTranslationY(centerY + offset.y - item.getTop() - item.getHeight() / 2f);
        }
    }
}
