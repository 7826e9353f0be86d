/*
 * Stand-in for ShareSDK's PlatformDb. No sign-in ever succeeds here, so it holds no account:
 * every value is null.
 */
package cn.sharesdk.framework;

/**
 * The signed-in account of a platform.
 */
public class PlatformDb {

    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
