/*
 * Dialog button listener that applies two codes as the static AppConfig server URL and app name,
 * saves both to shared preferences, and finishes the activity.
 */
package cn.brinelin.msm.javascript;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.brinelin.msm.ui.AppConfig;

final class SaveSettingsClickListener implements DialogInterface.OnClickListener {
    final String manaCode;
    final String appCode;
    final SharedPreferences.Editor editor;
    final Activity activity;

    SaveSettingsClickListener(String manaCode, String appCode, SharedPreferences.Editor editor, Activity activity) {
        this.manaCode = manaCode;
        this.appCode = appCode;
        this.editor = editor;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The static fields are set before saving, so running code sees the new values whether or
        // not the commit succeeds. commit writes synchronously on the calling thread.
        AppConfig.serverUrl = manaCode;
        AppConfig.appName = appCode;
        editor.putString("lianyungangmana", manaCode);
        editor.putString("lianyungangappcode", appCode);
        editor.commit();

        activity.finish();
    }
}
