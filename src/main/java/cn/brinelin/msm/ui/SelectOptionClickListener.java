package cn.brinelin.msm.ui;

import android.content.DialogInterface;

class SelectOptionClickListener implements DialogInterface.OnClickListener {
	final SelectView select;

	SelectOptionClickListener(SelectView select) {
		this.select = select;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which != select.selectedIndex) {
			select.setSelectedIndex(which);
			select.fireChange();
		}
	}
}
