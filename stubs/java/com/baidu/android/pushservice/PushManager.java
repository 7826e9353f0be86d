/*
 * Stand-in for the Baidu Push SDK's PushManager. No push service is reached and nothing is ever
 * pushed; it only remembers whether push work was started, so isPushEnabled tells what
 * startWork/resumeWork set.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Starts and reports the app's push work.
 */
public class PushManager {
    private static final String PREFS = "com.baidu.android.pushservice";
    private static final String KEY_ENABLED = "enabled";

    /**
     * Whether push work has been started or resumed.
     */
    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    /**
     * Starts push work; the mode and key are accepted as given.
     */
    public static void startWork(Context context, int mode, String key) {
        setEnabled(context);
    }

    /**
     * Resumes push work.
     */
    public static void resumeWork(Context context) {
        setEnabled(context);
    }

    private static void setEnabled(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, true).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
