/*
 * Observer that refreshes the download tab's title count. On a non-null notification it looks up
 * the title TextView of the tab at index 1 and stores it in tab.statusView. It then posts message
 * 0, which FileDownloadHandler answers by writing the task queue size into that view.
 */
package cn.brinelin.msm.application;

import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

class DownloadTabObserver implements Observer {

    final FileDownloadTab tab;

    DownloadTabObserver(FileDownloadTab fileDownloadTab) {
        tab = fileDownloadTab;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications with null data are ignored.
        if (data != null) {
            StringBuilder _status = new StringBuilder("下载(").append(((MSMApplication) tab.getApplication()).getTaskQueue().size()).append(")");
            TextView statusView = ((TextView) tab.getTabHost().getTabWidget().getChildAt(1).findViewById(android.R.id.title));
            tab.statusView = statusView;
            tab.handler.sendEmptyMessage(0);
        }
    }
}
