package app.bridge;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.diagnostic.FileDownloader;
import app.diagnostic.XmlTextParser;

import crash.LogUploadException;

import cn.brinelin.msm.ui.AppUi;

import xml.XmlNode;

import util.StringUtils;

import java.util.Timer;

final class LoadConfigTask extends AsyncTask {
    final Activity activity;
    final String configUrl;
    final Handler handler;
    final Timer timer;
    final WindowManager windowManager;
    final RelativeLayout overlay;
    final AppUi page;
    final String appName;

    LoadConfigTask(Activity activity, String configUrl, Handler handler, Timer timer, WindowManager windowManager, RelativeLayout overlay, AppUi page, String appName) {
        this.activity = activity;
        this.configUrl = configUrl;
        this.handler = handler;
        this.timer = timer;
        this.windowManager = windowManager;
        this.overlay = overlay;
        this.page = page;
        this.appName = appName;
    }

    protected String fetchConfig(Void... ids) {
        String content = null;
        try {
            content = FileDownloader.download(this.activity, this.configUrl);
        } catch (LogUploadException ex) {
            PhonePlugin.lastError = ex;
            handler.sendEmptyMessage(1);
        }
        return content;
    }

    protected void applyConfig(String content) {
        try {
            timer.cancel();
            this.windowManager.removeView(this.overlay);
            PhonePlugin.cachePath = content;
            XmlNode config = XmlTextParser.parse(content).getChild("/app");
            String type = config.getChild("type").getText();
            String appTitle = config.getChild("name").getText();
            // "0" loads a web app package, "1" installs or launches a native package
            if ("0".equals(type)) {
                String packageUrl = config.getChild("homeUrl").getText();
                String cssUrl = config.getChild("resUrl").getText();
                this.page.loadAppPackage(packageUrl, cssUrl, appTitle, this.appName);
            } else if ("1".equals(type)) {
                String downloadUrl = config.getChild("path").getText();
                String packageName = config.getChild("pkgName").getText();
                String version = config.getChild("versionCode").getText();
                if (StringUtils.isNotBlank(downloadUrl)) {
                    PhonePlugin.downloadAndInstall(activity, downloadUrl, packageName, version);
                } else {
                    PhonePlugin.launchPackage(activity, packageName);
                }
            }
        } catch (Exception ex) {
            PhonePlugin.lastError = ex;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected Object doInBackground(Object[] voids) {
        return fetchConfig((Void[]) voids);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyConfig((String) result);
    }
}
