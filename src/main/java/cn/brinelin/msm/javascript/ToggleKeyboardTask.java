/*
 * Timer task that toggles the soft keyboard through the activity's input method service. The show
 * flags are 0 and the hide flags HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED is not
 * hidden by it.
 */
package cn.brinelin.msm.javascript;

import android.app.Activity;
import android.app.Service;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ToggleKeyboardTask extends TimerTask {
    final Activity activity;

    ToggleKeyboardTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
