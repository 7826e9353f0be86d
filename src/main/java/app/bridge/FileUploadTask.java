package app.bridge;

import android.app.Activity;

import app.diagnostic.FileDownloader;
import app.diagnostic.ProgressRequestBody;
import app.diagnostic.WidgetUtil;

import org.apache.http.entity.mime.content.FileBody;

import util.StringUtils;

import java.io.File;

class FileUploadTask implements Runnable {
    final OpenTxtClickListener owner;

    FileUploadTask(OpenTxtClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        File logDir = PhonePlugin.getLogDir();
        if (logDir == null || logDir.listFiles() == null) {
            return;
        }
        try {
            ProgressRequestBody body = new ProgressRequestBody(new UploadProgressListener(this));
            body.addPart("file", new FileBody(PhonePlugin.logFile));
            body.getContentLength();
            Activity activity = WidgetUtil.unwrapWidget(PhonePlugin.instance).getActivity();
            String resp = FileDownloader.post(activity, PhonePlugin.checkSource, body);
            if (StringUtils.isNotEmpty(resp)) {
                PhonePlugin.uiHandler.sendEmptyMessage(6);
            } else {
                PhonePlugin.uiHandler.sendEmptyMessage(7);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PhonePlugin.uiHandler.sendEmptyMessage(7);
        }
    }
}
