package cn.brinelin.msm.view;

import android.view.View;

class SheetItemClickListener implements View.OnClickListener {
	final ActionSheet sheet;
	final int index;

	SheetItemClickListener(ActionSheet sheet, int index) {
		this.sheet = sheet;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		sheet.itemClicked = true;
		sheet.dismiss();
		if (sheet.listener != null) {
			sheet.listener.onItemClick(sheet, index);
		}
	}
}
