package cn.brinelin.msm.android;

import android.os.Handler;

import cn.brinelin.msm.ui.PageController;
import script.ScriptArgs;
import script.ScriptFunction2;

import java.util.Timer;

/**
 * Holds everything needed to fire or cancel one script timeout: the page, callback, script
 * function, timer, handler and queued runnable.
 */
public class TimeoutAlarmState {
	private PageController request;
	private ScriptArgs callback;
	private ScriptFunction2 executor;
	private Timer timer;
	private Handler handler;
	private Runnable task;

	public PageController getRequest() {
		return request;
	}

	public void setRequest(PageController request) {
		this.request = request;
	}

	public ScriptArgs getCallback() {
		return callback;
	}

	public void setCallback(ScriptArgs callback) {
		this.callback = callback;
	}

	public ScriptFunction2 getExecutor() {
		return executor;
	}

	public void setExecutor(ScriptFunction2 executor) {
		this.executor = executor;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Runnable getTask() {
		return task;
	}

	public void setTask(Runnable task) {
		this.task = task;
	}
}
