/*
 * Advances checkDialog by one, stores the new value in PhonePlugin.counter, and posts dismissTask
 * again one second later while counter is below 100. For example, progress 98 gives 99 and
 * reposts, and progress 99 gives 100 and stops.
 */
package app.bridge;

final class ProgressTicker implements Runnable {
	@Override
	public void run() {
		PhonePlugin.checkDialog.setMessage("正在检查应用状态...");
		PhonePlugin.counter = PhonePlugin.checkDialog.getProgress() + 1;
		PhonePlugin.checkDialog.setProgress(PhonePlugin.counter);
		if(PhonePlugin.counter < 100){
			PhonePlugin.uiHandler.postDelayed(PhonePlugin.dismissTask, 1000);
		}
	}
}
