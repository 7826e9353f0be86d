package cn.brinelin.msm.view;

import android.view.View;

class SheetOverlayClickListener implements View.OnClickListener {
	final ActionSheet sheet;

	SheetOverlayClickListener(ActionSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		if (sheet.cancelable) {
			sheet.dismiss();
		}
	}
}
