/*
 * Stand-in for the Baidu Push SDK's PushMessageReceiver. No push service runs here, so no
 * broadcast ever carries a push to it; the app's subclass gets its callbacks only when they are
 * called directly.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Base of the app's receiver of push results, messages and notifications.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Nothing is pushed, so a broadcast reaching this receiver carries nothing to hand on.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);
}
