/*
 * Part of the stand-in for the path-menu library: a press on the button opens or closes the menu.
 */
package com.capricorn;

import android.view.MotionEvent;
import android.view.View;

class MenuButtonTouchListener implements View.OnTouchListener {
    final PathMenu menu;

    MenuButtonTouchListener(PathMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (menu.expanded) {
                menu.close();
            } else {
                menu.open();
            }
        }
        return false;
    }
}
