/*
 * Stand-in for ShareSDK's PlatformActionListener: the callbacks of a share or sign-in action.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told how an action on a platform ended.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
