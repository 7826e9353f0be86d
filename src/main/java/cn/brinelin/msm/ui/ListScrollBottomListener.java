package cn.brinelin.msm.ui;

import cn.brinelin.msm.view.xlistview.XListView;

class ListScrollBottomListener implements XListView.OnScrollBottomListener {
	final ListComponent list;

	ListScrollBottomListener(ListComponent list) {
		this.list = list;
	}

	@Override
	public void onScrollBottom() {
		list.runScript(list.onScrollBottom, "onscrollbottom");
	}
}
