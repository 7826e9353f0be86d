/*
 * Closes the menu and its hint when a touch starts on the menu container, and returns false so the
 * touch event is not consumed.
 */
package cn.brinelin.msm.ui;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {

	MenuTouchListener(MenuView menu){
		this.menu = menu;
	}
	final MenuView menu;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			menu.getMenu().closeHint();
			menu.getMenu().close();
		}
		return false;
	}

}
