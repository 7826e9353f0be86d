package cn.brinelin.msm.ui;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
	final ListComponent list;

	MoreClickListener(ListComponent list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.loadMore(list.more);
	}
}
