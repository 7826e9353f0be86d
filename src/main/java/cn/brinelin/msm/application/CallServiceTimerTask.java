/*
 * Timer task that removes the CallService's call view when the timer fires; run executes on the
 * Timer's own thread, not the UI thread.
 */
package cn.brinelin.msm.application;

import java.util.TimerTask;

class CallServiceTimerTask extends TimerTask
{
	final CallService service;

	CallServiceTimerTask(CallService service)
	{
		super();
		this.service = service;
	}

	@Override
	public void run()
	{
		// 设置时间一事件执行移除
		service.removeCallView();
	}
}
