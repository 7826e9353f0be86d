/*
 * Stand-in for the path-menu library's RayMenu: a menu button whose items open in a row from it.
 */
package com.capricorn;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

/**
 * Items open in a straight row from the button: "up", "down", "left" or "right". Without a
 * direction the row goes away from the button's top or bottom edge.
 */
public class RayMenu extends PathMenu {
    private String direction;
    private int childGap;

    public RayMenu(Context context) {
        super(context);
        childGap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setDirection(String direction) {
        this.direction = direction;
        requestLayout();
    }

    /**
     * The space between neighbouring items, and between the button and the first item, in pixels.
     */
    public void setChildGap(int gap) {
        this.childGap = gap;
        requestLayout();
    }

    @Override
    PointF itemOffset(int index, int count, View button, View item) {
        int dx = 0;
        int dy = 0;
        if ("down".equalsIgnoreCase(direction)) {
            dy = 1;
        } else if ("left".equalsIgnoreCase(direction)) {
            dx = -1;
        } else if ("right".equalsIgnoreCase(direction)) {
            dx = 1;
        } else if ("up".equalsIgnoreCase(direction)) {
            dy = -1;
        } else {
            dy = verticalSide < 0 ? 1 : -1;
        }
        float buttonHalf = (dx != 0 ? button.getWidth() : button.getHeight()) / 2f;
        float itemSize = dx != 0 ? item.getWidth() : item.getHeight();
        float distance = buttonHalf + childGap + index * (itemSize + childGap) + itemSize / 2f;
        return new PointF(dx * distance, dy * distance);
    }
}
