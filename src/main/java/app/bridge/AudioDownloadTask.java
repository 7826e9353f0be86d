/*
 * Downloads a remote audio file into a local target on a background thread. Back on the UI thread,
 * it plays the file if the downloader returned a non-empty result, and otherwise posts the error
 * callback runnable.
 */
package app.bridge;

import android.os.AsyncTask;

import app.diagnostic.FileDownloader;

import crash.LogUploadException;

import util.StringUtils;

import java.io.File;

@SuppressWarnings("rawtypes") class AudioDownloadTask extends AsyncTask {
    final AudioPlayer player;
    final File target;
    final String url;

    AudioDownloadTask(AudioPlayer player, String url, File target) {
        this.player = player;
        this.url = url;
        this.target = target;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array is cast to Void[], so execute must be given a Void[], as AudioPlayer
        // does.
        return downloadFile((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishDownload((String) result);
    }

    protected String downloadFile(Void... params) {
        String result = null;
        try {
            result = FileDownloader.download(this.player.host.getActivity(), this.url, this.target.getPath(), null);
        } catch (LogUploadException e) {
            // A LogUploadException leaves result null, which finishDownload treats as failure.
            e.printStackTrace();
        }
        return result;
    }

    protected void finishDownload(String error) {
        boolean success = false;
        // The saved file's name means success; null means the download failed.
        if (StringUtils.isNotEmpty(error)) {
            success = true;
        }
        if (success) {
            // Plays the downloaded file path.
            this.player.playFile(this.target.getPath());
        } else {
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at
            // once.
            this.player.host.getActivity().runOnUiThread(new AudioDownloadDoneRunnable(this));
        }
    }
}
