/*
 * Forwards clicks on the menu's main button to MenuView.fireClick, which runs the menu's click
 * action.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	MenuClickListener(MenuView menu){
		this.menu = menu;
	}
	final MenuView menu;
	
	@Override
	public void onClick(View buttonView) {
		menu.fireClick();
	}

}
