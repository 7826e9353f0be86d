/*
 * Stand-in for ShareSDK's Platform. No social platform can be reached here: sharing, following,
 * sign-in and profile requests all report through the listener's onError that the platform is
 * not available.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * A social platform, named as the app asks for it.
 */
public class Platform {
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_FOLLOWING_USER = 6;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Forgets the signed-in account; none is ever kept.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        reportUnavailable(ACTION_SHARE);
    }

    public void followFriend(String account) {
        reportUnavailable(ACTION_FOLLOWING_USER);
    }

    public void authorize() {
        reportUnavailable(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        reportUnavailable(ACTION_USER_INFOR);
    }

    private void reportUnavailable(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException("Platform " + name + " is not available"));
        }
    }

    /**
     * What is to be shared, as name/value pairs.
     */
    public static class ShareParams {
        private final Map<String, Object> values = new HashMap<String, Object>();

        public ShareParams(Map<String, Object> values) {
            if (values != null) {
                this.values.putAll(values);
            }
        }
    }
}
