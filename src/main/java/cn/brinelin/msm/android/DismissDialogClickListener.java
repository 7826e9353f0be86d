/*
 * Dialog button handler that removes the login screen's floating view from its window manager and
 * then finishes the login activity.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final LoginActivity loginActivity;
    
    DismissDialogClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Any exception from removing the view is only printed, so finish below still runs.
            loginActivity.mWindowManager.removeViewImmediate(loginActivity.mFloatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginActivity.finish();
    }
}
