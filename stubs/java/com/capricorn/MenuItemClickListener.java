/*
 * Part of the stand-in for the path-menu library: a click on an item closes the menu, then calls
 * the item's listener.
 */
package com.capricorn;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final PathMenu menu;
    final View.OnClickListener listener;

    MenuItemClickListener(PathMenu menu, View.OnClickListener listener) {
        this.menu = menu;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        menu.close();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
