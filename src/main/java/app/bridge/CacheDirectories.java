package app.bridge;

import android.app.Activity;

import app.diagnostic.AppHelper;

import java.io.File;

/**
 * Where downloaded media is cached, and whether a press-to-record is in progress.
 */
public class CacheDirectories {
    /**
     * True while the user holds a record button; scroll views then leave the touch to it.
     */
    public static boolean recording = false;

    /**
     * The app's cache directory, created when missing.
     */
    public static File getDataDir(Activity activity) {
        File dir = new File(AppHelper.getCacheDir(activity));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
