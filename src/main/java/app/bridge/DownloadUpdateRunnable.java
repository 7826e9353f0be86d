package app.bridge;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import app.diagnostic.OnSizeChangedListener;

import crash.LogUploadException;

import files.FileUtils;

final class DownloadUpdateRunnable implements Runnable {
    final Activity activity;
    final ProgressBar progressBar;
    final RelativeLayout overlay;
    final WindowManager windowManager;
    final String url;
    String dir;
    String fileName;

    DownloadUpdateRunnable(Activity activity, String url, ProgressBar progressBar, WindowManager windowManager, RelativeLayout overlay) {
        this.activity = activity;
        this.url = url;
        this.progressBar = progressBar;
        this.windowManager = windowManager;
        this.overlay = overlay;
        this.dir = AppHelper.getAppsDir(activity);
        this.fileName = FileUtils.getFileName(url);
    }

    @Override
    public void run() {
        OnSizeChangedListener listener = new DownloadProgressListener(this);
        try {
            String apkFile = FileDownloader.download(this.activity, this.url, this.dir + "/" + this.fileName, listener);
            if (apkFile != null) {
                PhonePlugin.installApk(this.activity, this.dir + "/" + apkFile);
            }
        } catch (LogUploadException ex) {
            Logger.logError(this, ex);
        } finally {
            this.windowManager.removeView(this.overlay);
        }
    }
}
