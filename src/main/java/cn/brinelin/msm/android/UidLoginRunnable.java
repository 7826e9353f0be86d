/*
 * Runs a login from an intent's uid and userName extras through LoginActivity, loads index.xml on
 * success, then hands FinishLoginRunnable to the UI thread.
 */
package cn.brinelin.msm.android;

import android.content.Intent;

import java.io.IOException;

import org.json.JSONObject;

import app.diagnostic.DisplayUtils;

final class UidLoginRunnable implements Runnable {
	final LoginActivity loginActivity;
    private final Intent intent;
    
    UidLoginRunnable(LoginActivity loginActivity, Intent intent) {
        this.loginActivity = loginActivity;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            // A null reply skips the login handling but still reaches the finish step.
            JSONObject post = loginActivity.requestUserInfo(intent.getStringExtra("uid"));
            if (post != null) {
                String msg = loginActivity.handleLoginResponse(post, intent.getStringExtra("userName"));
                if("success".equals(msg)) {
                    try {
                        // An IOException here is only printed and does not prevent the finish
                        // step.
                        DisplayUtils.loadXml(loginActivity, "index.xml", true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs whether login succeeded or not; any exception thrown earlier skips it.
            loginActivity.runOnUiThread(new FinishLoginRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
