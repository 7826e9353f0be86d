package cn.brinelin.msm.ui;

import android.view.View;

class ListColumnClickListener implements View.OnClickListener {
	final UiListColumn column;

	ListColumnClickListener(UiListColumn column) {
		this.column = column;
	}

	@Override
	public void onClick(View v) {
		ClickActions.confirmAndRun(column, column.confirm, column.clickHandler, column.href, column.target,
				column.animation);
	}
}
