package cn.brinelin.msm.location;

/** Gives up on the current source and asks the next one. */
class NextProviderRunnable implements Runnable {
	final LocationTracker tracker;

	NextProviderRunnable(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		tracker.manager.removeUpdates(tracker.updates);
		tracker.providers.remove(0);
		tracker.requestNext(LocationTracker.ERROR_TIMEOUT);
	}
}
