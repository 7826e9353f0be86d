package cn.brinelin.msm.location;

class LocationFailureRunnable implements Runnable {
	final LocationListener2 listener;
	final String mode;
	final int error;

	LocationFailureRunnable(LocationListener2 listener, String mode, int error) {
		this.listener = listener;
		this.mode = mode;
		this.error = error;
	}

	@Override
	public void run() {
		listener.onLocationFailure(mode, error);
	}
}
