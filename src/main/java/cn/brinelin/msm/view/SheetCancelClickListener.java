package cn.brinelin.msm.view;

import android.view.View;

class SheetCancelClickListener implements View.OnClickListener {
	final ActionSheet sheet;

	SheetCancelClickListener(ActionSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		sheet.dismiss();
	}
}
