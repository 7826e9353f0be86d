package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import util.StringUtils;

class GridItemLongClickListener implements View.OnLongClickListener {
	final GridItemBase item;

	GridItemLongClickListener(GridItemBase item) {
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		if (StringUtils.isEmpty(item.onLongClick)) {
			return false;
		}
		try {
			item.jsContext.evaluateString(item, item.onLongClick, "onlongclick", 0, null);
		} catch (Exception e) {
			ErrorDialogs.showJsError(item.page, e);
		}
		return true;
	}
}
