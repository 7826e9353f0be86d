package cn.brinelin.msm.javascript;

import android.app.AlertDialog;

import cn.brinelin.msm.ui.AppUi;

/**
 * Shows a message of the developer login in a dialog.
 */
class ShowMessageRunnable implements Runnable {
	final AppUi host;
	final String message;

	ShowMessageRunnable(AppUi host, String message) {
		this.host = host;
		this.message = message;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(host.getActivity()).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
