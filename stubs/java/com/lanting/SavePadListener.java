/*
 * Part of the stand-in for the signature/draft pad screen: the Save button.
 */
package com.lanting;

import android.view.View;

class SavePadListener implements View.OnClickListener {
    final NewGraffiti screen;

    SavePadListener(NewGraffiti screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.save();
    }
}
