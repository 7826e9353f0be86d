/*
 * Builds the attachment manager screen as a TabActivity whose tabs launch FileBrowser,
 * DownloadBrowser and UploadBrowser, with tab labels that carry live download and upload counts.
 * onCreate reads the "uploadManager" extra: when it is absent only the upload tab is built,
 * otherwise all three tabs. Upload entries come from the application's Uploader and, when its list
 * is empty, from UploadThreadDao records marked as failed, then are trimmed to the optional
 * startTime/endTime window. onResume registers at most one download observer and one upload
 * observer per instance, and onDestroy unregisters both.
 */
package cn.brinelin.msm.application;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TabHost;
import android.widget.TextView;

import app.diagnostic.ActivityStack;
import app.diagnostic.DateFormatter;
import util.StringUtils;
import cn.fingersoft.imag.czyyhbs.R;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FileDownloadTab extends TabActivity {
    /**
     * Holds the "uploadManager" extra. When it is empty or null, onCreate builds the three-tab
     * layout and onResume also watches downloads.
     */
    String uploadManagerExtra = null;
    Handler handler = new FileDownloadHandler(this);
    TextView statusView;
    TextView infoView;
    private DownloadTabObserver downloadObserver;
    private UploadTabObserver uploadObserver;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setTitle("附件管理");
        ActivityStack.addActivity(this);

        Intent intent = getIntent();
        if (intent != null) {
            uploadManagerExtra = intent.getStringExtra("uploadManager");
        }
        // StringUtils.isEmpty covers both a missing extra and an empty one, so either case leads
        // to the full tab set.
        if (StringUtils.isEmpty(uploadManagerExtra)) {
            // 未指定上传队列时，绘制附件、下载和上传选项卡
            setupAllTabs();
        } else {
            // 指定了上传队列时，只绘制上传选项卡
            setupUploadTabs();
        }
    }

    /*
     * 加载上传选项卡并显示上传个数
     * 上传队列为空时，从数据库恢复保存的记录并标记为失败
     */
    private void setupUploadTabs() {
        TabHost tab = this.getTabHost();
        Intent intent = new Intent();
        intent.setClass(this, UploadBrowser.class);
        MSMApplication application = ((MSMApplication) getApplication());
        Uploader uploader = application.getSessionManager();
        // The count shown on the tab is taken after any database recovery and time filtering
        // below, so it matches the entries left in this list.
        List<Uploader.UploadItem> sessions = uploader.getUploadList();
        int fileCount = sessions.size();
        UploadThreadDao dao = new UploadThreadDao(this);
        // With no live uploads, every saved UploadThreadDao row becomes an UploadItem whose status
        // is FAILURE, so interrupted uploads stay visible and countable.
        if (fileCount < 1) {
            List<UploadThreadInfo> infos = dao.queryAll();
            for (UploadThreadInfo info : infos) {
                Uploader.UploadItem item = uploader.new UploadItem(info.getUrl(), info
                        .getPath(), null, null, false, null, info.getDate());
                item.setStatus(LoadStateObservable.LoadState.FAILURE);
                sessions.add(item);
            }
        }
        // Filtering runs on live and recovered items alike, and fileCount is then recomputed from
        // the trimmed list.
        filterByTimeRange(sessions, dao);
        fileCount = sessions.size();
        String counter = "上传(" + fileCount + ")";
        TabHost.TabSpec spec = tab
                .newTabSpec("上传")
                .setIndicator(
                        counter,
                        getResources().getDrawable(
                                R.drawable.imag_ic_tab_upload))
                .setContent(intent);
        tab.addTab(spec);
    }

    /**
     * Removes, in place through the iterator, every item whose label date falls outside the
     * inclusive range given by the startTime and endTime extras. If either extra is empty, the
     * list is left untouched.
     */
    public void filterByTimeRange(List<Uploader.UploadItem> sessions, UploadThreadDao dao) {
        Intent frozenIntent = getIntent();
        if (frozenIntent != null) {
            String frozenStart = frozenIntent.getStringExtra("startTime");
            String frozenEnd = frozenIntent.getStringExtra("endTime");
            if (StringUtils.isNotEmpty(frozenStart)&&StringUtils.isNotEmpty(frozenEnd)) {
                Iterator<Uploader.UploadItem> iterator = sessions.iterator();
                while (iterator.hasNext()) {
                    Uploader.UploadItem item = iterator.next();
                    // The item's label is treated as its date string. Items with a blank label are
                    // never removed.
                    String date = item.getLabel();
                    try {
                        if (StringUtils.isNotBlank(date)) {
                            Date d1 = DateFormatter.parse(date);
                            Date d2 = DateFormatter.parse(frozenStart);
                            Date d3 = DateFormatter.parse(frozenEnd);
                            // The comparisons are strict, so an item dated exactly at the start or
                            // end time is kept.
                            if (d1.getTime() < d2.getTime()
                                    || d1.getTime() > d3.getTime()) {
                                iterator.remove();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    // 加载附件、下载和上传选项卡，并显示下载和上传个数
    private void setupAllTabs() {
        TabHost tab = this.getTabHost();

        // The launching intent is reused and redirected to FileBrowser, so all of its extras reach
        // the attachment tab.
        Intent intent = getIntent();
        intent.setClass(this, FileBrowser.class);

        TabHost.TabSpec spec = tab
                .newTabSpec("附件")
                .setIndicator("附件",
                        getResources().getDrawable(R.drawable.imag_ic_tab_attachment))
                .setContent(intent);
        tab.addTab(spec);

        Intent intent2 = new Intent();
        intent2.setClass(this, DownloadBrowser.class);

        MSMApplication application = (MSMApplication) this.getApplication();
        int size = application.getTaskQueue().size();
        String counter = "下载(" + size + ")";
        TabHost.TabSpec spec2 = tab
                .newTabSpec("下载")
                .setIndicator(
                        counter,
                        getResources().getDrawable(
                                R.drawable.imag_ic_tab_download))
                .setContent(intent2);
        tab.addTab(spec2);

        Intent intent3 = new Intent();
        intent3.setClass(this, UploadBrowser.class);
        Uploader uploader = application.getSessionManager();
        int fileCount = uploader.getUploadList().size();
        UploadThreadDao dao = new UploadThreadDao(this);
        List<UploadThreadInfo> infos = dao.queryAll();
        // Here the database rows only supply a fallback count when the live list is empty. They
        // are not converted into items or filtered by time.
        if (fileCount < 1) {
            fileCount = infos.size();
        }
        counter = "上传(" + fileCount + ")";
        TabHost.TabSpec spec3 = tab
                .newTabSpec("上传")
                .setIndicator(
                        counter,
                        getResources().getDrawable(
                                R.drawable.imag_ic_tab_upload))
                .setContent(intent3);
        tab.addTab(spec3);

    }

    /* 注册下载和上传的观察者 */
    @Override
    protected void onResume() {
        super.onResume();
        // Downloads are observed only when the download tab exists, that is, in the three-tab
        // layout.
        if (StringUtils.isEmpty(uploadManagerExtra)) {
            this.observeDownloads();
        }
        // Each observer is added once per activity and removed when the activity is destroyed.
        addUploadListener();
    }

    private void observeDownloads() {
        // onResume runs on every return to the activity, so the null check keeps a second observer
        // from being registered.
        if (downloadObserver != null) {
            return;
        }
        downloadObserver = new DownloadTabObserver(this);
        MSMApplication application = (MSMApplication) this.getApplication();
        application.getConfig().addObserver(downloadObserver);
    }

    private void addUploadListener() {
        if (uploadObserver != null) {
            return;
        }
        uploadObserver = new UploadTabObserver(this);
        MSMApplication application = (MSMApplication) this.getApplication();
        Uploader uploader = application.getSessionManager();
        uploader.addStatusObserver(uploadObserver);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.removeActivity(this);
        MSMApplication application = (MSMApplication) this.getApplication();
        // Both observers are removed from the same application objects they were added to, so they
        // stop receiving updates once the activity is gone.
        application.getConfig().deleteObserver(downloadObserver);
        application.getSessionManager().notifier.deleteObserver(uploadObserver);
        super.onDestroy();
    }
}
