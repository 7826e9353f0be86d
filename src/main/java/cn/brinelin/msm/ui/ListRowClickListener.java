package cn.brinelin.msm.ui;

import android.view.View;
import android.widget.AdapterView;

class ListRowClickListener implements AdapterView.OnItemClickListener {
	final ListComponent list;

	ListRowClickListener(ListComponent list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PageContext row = list.getRow(position);
		if (row != null) {
			ClickActions.run(row, row.getOnclick(), row.getHref(), row.getTarget(), null);
		}
	}
}
