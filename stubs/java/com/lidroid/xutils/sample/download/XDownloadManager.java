/*
 * Stand-in for the xUtils sample download manager (not served here). A small working replacement:
 * downloads for real over HTTP with HttpURLConnection, resumes a partial file with a Range request,
 * keeps every download and its state in a SQLite table, and reports to the callback on the main
 * thread.
 */
package com.lidroid.xutils.sample.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

import download.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the list of downloads, runs each on its own thread, and saves their state.
 */
public class XDownloadManager {
    private static final String TABLE = "download_info";
    private static final int TIMEOUT_MS = 30000;
    private static final long LOADING_INTERVAL_MS = 200;

    private final List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
    private final Map<DownloadInfo, Task> running = new HashMap<DownloadInfo, Task>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Db db;

    public XDownloadManager(Context context) {
        this.db = new Db(context.getApplicationContext());
        load();
    }

    public int getDownloadInfoListCount() {
        return infos.size();
    }

    public DownloadInfo getDownloadInfo(int index) {
        return infos.get(index);
    }

    public List<DownloadInfo> getDownloadInfoList() {
        return infos;
    }

    /**
     * Tracks and starts a download of url into savePath. With resume, a partial file there is
     * continued; otherwise it is started over. With autoRename the file takes the name the server
     * gives. Referer and user agent are sent when not null.
     */
    public synchronized DownloadInfo addNewDownload(String url, String savePath, String fileName, boolean resume,
            String referer, String userAgent, boolean autoResume, boolean autoRename, RequestCallBack<File> callback)
            throws DownloadException {
        if (url == null || savePath == null) {
            throw new DownloadException("url and savePath are needed");
        }
        DownloadInfo info = new DownloadInfo();
        info.downloadUrl = url;
        info.fileSavePath = savePath;
        info.fileName = fileName;
        info.autoResume = autoResume;
        info.autoRename = autoRename;
        info.referer = referer;
        info.userAgent = userAgent;
        info.fileLength = -1;
        infos.add(info);
        saveorupdatedb(info);
        start(info, resume, callback);
        return info;
    }

    /**
     * Continues a stopped or failed download from the bytes already saved.
     */
    public synchronized void resumeDownload(DownloadInfo info, RequestCallBack<File> callback) throws DownloadException {
        if (!infos.contains(info)) {
            throw new DownloadException("not a tracked download: " + info.downloadUrl);
        }
        Task task = running.get(info);
        if (task != null && task.isAlive()) {
            return;
        }
        start(info, true, callback);
    }

    /**
     * Stops the download; its partial file is kept so it can be resumed.
     */
    public synchronized void stopDownload(DownloadInfo info) throws DownloadException {
        if (!infos.contains(info)) {
            throw new DownloadException("not a tracked download: " + info.downloadUrl);
        }
        Task task = running.remove(info);
        if (task != null) {
            task.cancelled = true;
        }
        if (info.state != DownloadInfo.State.SUCCESS && info.state != DownloadInfo.State.FAILURE) {
            info.state = DownloadInfo.State.CANCELLED;
        }
        saveorupdatedb(info);
    }

    /**
     * Stops the download and forgets it; the file is left where it is. Null is ignored.
     */
    public synchronized void removeDownload(DownloadInfo info) throws DownloadException {
        if (info == null) {
            return;
        }
        Task task = running.remove(info);
        if (task != null) {
            task.cancelled = true;
        }
        infos.remove(info);
        if (info.id > 0) {
            db.getWritableDatabase().delete(TABLE, "_id=?", new String[] { String.valueOf(info.id) });
        }
    }

    /**
     * Writes the download's current values to the database, inserting it the first time.
     */
    public synchronized void saveorupdatedb(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("progressId", info.progressId);
        values.put("fileName", info.fileName);
        values.put("downloadUrl", info.downloadUrl);
        values.put("fileLength", info.fileLength);
        values.put("fileSavePath", info.fileSavePath);
        values.put("progress", info.progress);
        values.put("state", info.state.name());
        values.put("install", info.install ? 1 : 0);
        values.put("packageName", info.packageName);
        values.put("autoResume", info.autoResume ? 1 : 0);
        values.put("autoRename", info.autoRename ? 1 : 0);
        SQLiteDatabase database = db.getWritableDatabase();
        if (info.id > 0) {
            database.update(TABLE, values, "_id=?", new String[] { String.valueOf(info.id) });
        } else {
            info.id = database.insert(TABLE, null, values);
        }
    }

    private void start(DownloadInfo info, boolean resume, RequestCallBack<File> callback) {
        Task task = new Task(info, resume, callback);
        running.put(info, task);
        info.state = DownloadInfo.State.WAITING;
        task.start();
    }

    private void load() {
        Cursor cursor = db.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.id = cursor.getLong(cursor.getColumnIndex("_id"));
                info.progressId = cursor.getString(cursor.getColumnIndex("progressId"));
                info.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                info.downloadUrl = cursor.getString(cursor.getColumnIndex("downloadUrl"));
                info.fileLength = cursor.getLong(cursor.getColumnIndex("fileLength"));
                info.fileSavePath = cursor.getString(cursor.getColumnIndex("fileSavePath"));
                info.progress = cursor.getLong(cursor.getColumnIndex("progress"));
                info.state = DownloadInfo.State.valueOf(cursor.getString(cursor.getColumnIndex("state")));
                info.install = cursor.getInt(cursor.getColumnIndex("install")) != 0;
                info.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                info.autoResume = cursor.getInt(cursor.getColumnIndex("autoResume")) != 0;
                info.autoRename = cursor.getInt(cursor.getColumnIndex("autoRename")) != 0;
                // A download that was running when the app stopped did not finish.
                if (info.state == DownloadInfo.State.WAITING || info.state == DownloadInfo.State.STARTED
                        || info.state == DownloadInfo.State.LOADING) {
                    info.state = DownloadInfo.State.CANCELLED;
                }
                infos.add(info);
            }
        } finally {
            cursor.close();
        }
    }

    private synchronized void finished(DownloadInfo info, Task task) {
        if (running.get(info) == task) {
            running.remove(info);
        }
        saveorupdatedb(info);
    }

    /**
     * Runs one download and reports it to the callback on the main thread.
     */
    private class Task extends Thread {
        final DownloadInfo info;
        final boolean resume;
        final RequestCallBack<File> callback;
        volatile boolean cancelled;

        Task(DownloadInfo info, boolean resume, RequestCallBack<File> callback) {
            this.info = info;
            this.resume = resume;
            this.callback = callback;
        }

        @Override
        public void run() {
            post(new DownloadStartRunnable(callback));
            info.state = DownloadInfo.State.STARTED;
            HttpURLConnection connection = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                File file = new File(info.fileSavePath);
                File dir = file.getAbsoluteFile().getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                long have = resume && file.exists() ? file.length() : 0;
                connection = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (have > 0) {
                    connection.setRequestProperty("Range", "bytes=" + have + "-");
                }
                if (info.referer != null) {
                    connection.setRequestProperty("Referer", info.referer);
                }
                if (info.userAgent != null) {
                    connection.setRequestProperty("User-Agent", info.userAgent);
                }
                int code = connection.getResponseCode();
                if (code == 416 && have > 0) {
                    // the whole file is already here
                    info.fileLength = have;
                    info.progress = have;
                    succeed(file);
                    return;
                }
                if (code >= 400) {
                    fail(code, "HTTP " + code + " " + connection.getResponseMessage());
                    return;
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    // the server sends the whole file: start over
                    have = 0;
                }
                if (info.autoRename) {
                    String name = dispositionName(connection.getHeaderField("Content-Disposition"));
                    if (name != null) {
                        file = new File(dir, name);
                        info.fileName = name;
                        info.fileSavePath = file.getPath();
                    }
                }
                long length = connection.getContentLength();
                info.fileLength = length >= 0 ? have + length : -1;
                info.progress = have;
                info.state = DownloadInfo.State.LOADING;
                in = connection.getInputStream();
                out = new FileOutputStream(file, have > 0);
                byte[] buffer = new byte[16 * 1024];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        info.state = DownloadInfo.State.CANCELLED;
                        finished(info, this);
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.progress += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= LOADING_INTERVAL_MS) {
                        lastReport = now;
                        loading();
                    }
                }
                out.flush();
                if (info.fileLength < 0) {
                    info.fileLength = info.progress;
                }
                loading();
                succeed(file);
            } catch (IOException e) {
                fail(0, e.getMessage() != null ? e.getMessage() : e.toString());
            } finally {
                close(out);
                close(in);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void loading() {
            final long total = info.fileLength;
            final long current = info.progress;
            post(new DownloadLoadingRunnable(callback, total, current));
        }

        private void succeed(final File file) {
            info.state = DownloadInfo.State.SUCCESS;
            finished(info, this);
            post(new DownloadSuccessRunnable(callback, file));
        }

        private void fail(final int code, final String message) {
            if (cancelled) {
                info.state = DownloadInfo.State.CANCELLED;
                finished(info, this);
                return;
            }
            info.state = DownloadInfo.State.FAILURE;
            finished(info, this);
            post(new DownloadFailureRunnable(callback, code, message));
        }

        private void post(Runnable runnable) {
            mainHandler.post(runnable);
        }
    }

    /**
     * The filename="..." of a Content-Disposition header, or null.
     */
    private static String dispositionName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int at = disposition.toLowerCase().indexOf("filename=");
        if (at < 0) {
            return null;
        }
        String name = disposition.substring(at + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        name = name.replace("\"", "");
        name = new File(name).getName();
        return name.length() > 0 ? name : null;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static class Db extends SQLiteOpenHelper {
        Db(Context context) {
            super(context, "xdownload.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, progressId TEXT, fileName TEXT,"
                    + " downloadUrl TEXT, fileLength INTEGER, fileSavePath TEXT, progress INTEGER, state TEXT,"
                    + " install INTEGER, packageName TEXT, autoResume INTEGER, autoRename INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
