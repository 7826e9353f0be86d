package cn.brinelin.msm.ui;

import android.view.View;

class SelectFieldClickListener implements View.OnClickListener {
	final SelectView select;

	SelectFieldClickListener(SelectView select) {
		this.select = select;
	}

	@Override
	public void onClick(View v) {
		select.showOptions();
	}
}
