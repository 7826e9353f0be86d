/*
 * Timer task that asks the input method service to show the soft keyboard for
 * JsPhone.softInputField. That field must be set before the task runs on the timer thread.
 */
package cn.brinelin.msm.javascript;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) JsPhone.softInputField.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        manager.showSoftInput(JsPhone.softInputField, 0);
    }
}
