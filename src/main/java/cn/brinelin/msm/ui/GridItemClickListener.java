package cn.brinelin.msm.ui;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
	final GridItemBase item;

	GridItemClickListener(GridItemBase item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.grid != null) {
			item.grid.onItemClicked(item);
		}
		ClickActions.confirmAndRun(item, item.confirm, item.onClick, item.href, item.target, item.animation);
	}
}
