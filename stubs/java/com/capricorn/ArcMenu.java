/*
 * Stand-in for the path-menu library's ArcMenu: a menu button whose items open along an arc
 * around it.
 */
package com.capricorn;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

/**
 * Items open along an arc. Angles are in degrees, counter-clockwise from the right (90 is up).
 * Without setArc the arc faces away from the button's edges.
 */
public class ArcMenu extends PathMenu {
    private boolean arcSet;
    private float fromDegrees;
    private float toDegrees;

    public ArcMenu(Context context) {
        super(context);
    }

    public void setArc(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.arcSet = true;
        requestLayout();
    }

    @Override
    PointF itemOffset(int index, int count, View button, View item) {
        float from = fromDegrees;
        float to = toDegrees;
        if (!arcSet) {
            if (verticalSide == 0 && horizontalSide == 0) {
                from = 0f;
                to = 360f;
            } else if (verticalSide == 0) {
                from = horizontalSide > 0 ? 90f : -90f;
                to = from + 180f;
            } else {
                float base = verticalSide > 0 ? 0f : 180f;
                if (horizontalSide == 0) {
                    from = base;
                    to = base + 180f;
                } else {
                    from = base + (horizontalSide * verticalSide > 0 ? 90f : 0f);
                    to = from + 90f;
                }
            }
        }
        float span = to - from;
        // A full circle would put the last item on the first, so it is split into count steps.
        float step = count < 2 ? 0f : Math.abs(span) >= 360f ? span / count : span / (count - 1);
        float angle = count < 2 ? from + span / 2 : from + step * index;
        float size = Math.max(item.getWidth(), item.getHeight());
        float radius = Math.max(button.getWidth(), button.getHeight()) / 2f + size;
        if (step != 0f) {
            // Far enough out that neighbouring items don't overlap.
            radius = Math.max(radius, size * 1.2f / (2f * (float) Math.abs(Math.sin(Math.toRadians(step) / 2))));
        }
        double radians = Math.toRadians(angle);
        return new PointF((float) (radius * Math.cos(radians)), (float) (-radius * Math.sin(radians)));
    }
}
