package cn.brinelin.msm.view;

import android.view.View;

class DayCellLongClickListener implements View.OnLongClickListener {
	final DateWidgetDayCell cell;

	DayCellLongClickListener(DateWidgetDayCell cell) {
		this.cell = cell;
	}

	@Override
	public boolean onLongClick(View v) {
		if (cell.itemLongClickListener != null) {
			cell.itemLongClickListener.onItemLongClick(cell);
			return true;
		}
		return false;
	}
}
