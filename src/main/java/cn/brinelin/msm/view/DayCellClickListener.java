package cn.brinelin.msm.view;

import android.view.View;

class DayCellClickListener implements View.OnClickListener {
	final DateWidgetDayCell cell;

	DayCellClickListener(DateWidgetDayCell cell) {
		this.cell = cell;
	}

	@Override
	public void onClick(View v) {
		if (cell.itemClickListener != null) {
			cell.itemClickListener.onItemClick(cell);
		}
	}
}
