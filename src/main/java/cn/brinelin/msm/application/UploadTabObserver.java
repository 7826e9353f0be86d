/*
 * Observer that refreshes the upload tab's title. On a non-null notification it stores that tab's
 * title TextView in tab.infoView and posts message 1. FileDownloadHandler answers with the upload
 * list size; for example, two uploads give 上传(2).
 */
package cn.brinelin.msm.application;

import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import util.StringUtils;

class UploadTabObserver implements Observer {

    final FileDownloadTab tab;

    UploadTabObserver(FileDownloadTab fileDownloadTab) {
        tab = fileDownloadTab;
    }

    public void update(Observable observable, Object data) {
        // Notifications with null data are ignored.
        if (data != null) {
            StringBuilder _info = new StringBuilder("上传(").append(((MSMApplication) tab.getApplication()).getSessionManager().getUploadList().size()).append(")");
            // The upload tab is at index 2 when uploadManagerExtra is empty (all three tabs),
            // otherwise at index 0.
            TextView infoView = StringUtils.isEmpty(tab.uploadManagerExtra) ? ((TextView) tab.getTabHost().getTabWidget().getChildAt(2).findViewById(android.R.id.title)) : ((TextView) tab.getTabHost().getTabWidget().getChildAt(0).findViewById(android.R.id.title));
            tab.infoView = infoView;
            // The view is stored before the message is sent, because the handler writes into
            // tab.infoView.
            tab.handler.sendEmptyMessage(1);
        }
    }
}
