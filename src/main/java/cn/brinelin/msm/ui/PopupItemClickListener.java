package cn.brinelin.msm.ui;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
	final ScriptContext menu;
	final HorizontalLayout item;

	PopupItemClickListener(ScriptContext menu, HorizontalLayout item) {
		this.menu = menu;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		menu.close();
		menu.runItemScript(item);
	}
}
