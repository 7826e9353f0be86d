package cn.brinelin.msm.ui;

import android.widget.PopupWindow;

class MenuPopupDismissListener implements PopupWindow.OnDismissListener {
	final ScriptContext menu;

	MenuPopupDismissListener(ScriptContext menu) {
		this.menu = menu;
	}

	@Override
	public void onDismiss() {
		menu.turnArrowBack();
	}
}
