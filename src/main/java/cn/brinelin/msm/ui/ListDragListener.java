package cn.brinelin.msm.ui;

import cn.brinelin.msm.view.xlistview.XListView;

class ListDragListener implements XListView.XListViewListener {
	final ListComponent list;

	ListDragListener(ListComponent list) {
		this.list = list;
	}

	@Override
	public void onRefresh() {
		list.runScript(list.onDragDown, "ondragdown");
	}

	@Override
	public void onLoadMore() {
		list.runScript(list.onDragUp, "ondragup");
	}
}
