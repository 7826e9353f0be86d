/*
 * Stand-in for ShareSDK's entry class. No social platform can be reached here: the set-up calls
 * do nothing, and the platforms it hands out report every action as not available.
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Sets up sharing and hands out the platforms by name.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void setConnTimeout(int timeout) {
    }

    public static void setReadTimeout(int timeout) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
