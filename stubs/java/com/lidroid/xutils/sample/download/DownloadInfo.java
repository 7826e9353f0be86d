/*
 * Stand-in for the xUtils sample download manager's DownloadInfo (not served here): one download
 * as the manager keeps it in its database.
 */
package com.lidroid.xutils.sample.download;

/**
 * One tracked download: where it comes from and goes to, how far it got, and its state.
 */
public class DownloadInfo {
    /** The states of a download; toString gives the name. */
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    long id;
    String progressId;
    String fileName;
    String downloadUrl;
    long fileLength;
    String fileSavePath;
    long progress;
    State state = State.WAITING;
    boolean install;
    String packageName;
    boolean autoResume;
    boolean autoRename;
    String referer;
    String userAgent;

    public long getId() {
        return id;
    }

    public String getProgressId() {
        return progressId;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * The whole length in bytes, or -1 while it is unknown.
     */
    public long getFileLength() {
        return fileLength;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    /**
     * The bytes downloaded so far.
     */
    public long getProgress() {
        return progress;
    }

    public State getState() {
        return state;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
