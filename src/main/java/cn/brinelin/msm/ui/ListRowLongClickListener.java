package cn.brinelin.msm.ui;

import android.view.View;
import android.widget.AdapterView;

import util.StringUtils;

class ListRowLongClickListener implements AdapterView.OnItemLongClickListener {
	final ListComponent list;

	ListRowLongClickListener(ListComponent list) {
		this.list = list;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		PageContext row = list.getRow(position);
		if (row != null && StringUtils.isNotEmpty(row.getOnlongclick())) {
			ClickActions.run(row, row.getOnlongclick(), null, null, null);
			return true;
		}
		return false;
	}
}
