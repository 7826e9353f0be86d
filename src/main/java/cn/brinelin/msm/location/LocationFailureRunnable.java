package cn.brinelin.msm.location;

class LocationFailureRunnable implements Runnable {
	final LocationResultListener listener;
	final String mode;
	final int error;

	LocationFailureRunnable(LocationResultListener listener, String mode, int error) {
		this.listener = listener;
		this.mode = mode;
		this.error = error;
	}

	@Override
	public void run() {
		listener.onLocationFailure(mode, error);
	}
}
