/*
 * Plain holder for the parts of one timed script call: the page, callback object, script function,
 * Timer, Handler and Runnable. Each field starts null, and each getter returns exactly what the
 * matching setter last stored, with no checks or copies.
 */
package cn.brinelin.msm.android;

import android.os.Handler;

import cn.brinelin.msm.ui.AppUi;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

import java.util.Timer;

public class TimeoutAlarmState {
	private AppUi request;
	private Scriptable callback;
	/**
	 * A Rhino function, of the same type TimeoutRunnable calls.
	 */
	private Function executor;
	private Timer timer;
	private Handler handler;
	private Runnable task;

	public AppUi getRequest() {
		return request;
	}

	public void setRequest(AppUi request) {
		this.request = request;
	}

	public Scriptable getCallback() {
		return callback;
	}

	public void setCallback(Scriptable callback) {
		this.callback = callback;
	}

	public Function getExecutor() {
		return executor;
	}

	public void setExecutor(Function executor) {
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
