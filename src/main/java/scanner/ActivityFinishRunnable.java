package scanner;

import android.app.Activity;

class ActivityFinishRunnable implements Runnable {
    final Activity activity;

    ActivityFinishRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
