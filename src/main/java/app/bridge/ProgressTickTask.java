package app.bridge;

import android.widget.ProgressBar;

import java.util.TimerTask;

final class ProgressTickTask extends TimerTask {
    final ProgressBar bar;

    ProgressTickTask(ProgressBar bar) {
        this.bar = bar;
    }

    // Advances the indeterminate progress in steps of 5 and wraps around at 100.
    public void run() {
        this.bar.setProgress(PhonePlugin.statusCode);
        PhonePlugin.statusCode += 5;
        if (PhonePlugin.statusCode == 100) {
            PhonePlugin.statusCode = 0;
        }
    }
}
