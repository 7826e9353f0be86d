/*
 * Calls a timeout task's script function with no arguments; TimeoutTask posts it to the UI thread,
 * and any exception goes to the error dialog.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;

class TaskRunnable implements Runnable {
	
	final TimeoutTask task;
	
	TaskRunnable(TimeoutTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// 透传callback回调函数
		try {
			task.callback.call(task.page.getPageListener(), task.page, task.scope, new Object[0]);
		} catch (Exception e) {
			ErrorDialogs.showJsError(task.page, e);
		}
	}
}
