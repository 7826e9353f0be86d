/*
 * Script object that plays one sound at a time. A source starting with "http" is kept in the data
 * directory under a name from FileUtils.toFileName, and AudioDownloadTask downloads it only when
 * that file is missing; other strings go to MediaPlayer as paths. Completion and download failure
 * reach onEndedCallback and onErrorCallback through runnables posted to the UI thread.
 */
package app.bridge;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.brinelin.msm.ui.AppUi;

import app.diagnostic.WidgetUtil;

import files.FileUtils;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AudioPlayer extends ScriptableObject {
    private Context context;
    AppUi host;
    private MediaPlayer player;
    protected Function onEndedCallback;
    protected Function onErrorCallback;

    @Override
    public String getClassName() {
        return "";
    }

    /**
     * A non-string source plays nothing, but the object is still set up with its host and context.
     */
    protected void jsConstructor(Object src) {
        this.host = WidgetUtil.unwrapWidget(this);
        this.context = this.host.getContext();
        if (src instanceof String) {
            play((String) src);
        } else {
            play(null);
        }
    }

    private void play(String src) {
        if (src == null) {
            return;
        }
        if (src.startsWith("http")) {
            File dataDir = CacheDirectories.getDataDir(this.host.getActivity());
            String fileName = FileUtils.toFileName(src);
            File downloadTarget = new File(dataDir, fileName);
            // An existing file under that name is played as is, with no new download.
            if (downloadTarget.exists()) {
                playFile(downloadTarget.getPath());
                return;
            } else {
                new AudioDownloadTask(this, src, downloadTarget).execute(new Void[]{null});
                return;
            }
        }
        playFile(src);
    }

    void playFile(String src) {
        // Releases and drops every player the host tracks so only one sound plays at a time.
        List<MediaPlayer> players = this.host.getMediaPlayers();
        for (MediaPlayer p : players) {
            if (p != null) {
                p.release();
            }
        }
        players.clear();
        AudioManager audioManager = (AudioManager) this.host.getActivity().getSystemService("audio");
        audioManager.setMode(0);
        audioManager.setSpeakerphoneOn(true);
        this.player = new MediaPlayer();
        // The new player joins the host's list before setup, so the next playFile releases it even
        // if setDataSource or prepare throws.
        players.add(this.player);
        try {
            this.player.setDataSource(src);
            // prepare() runs synchronously, so a playFile call blocks its thread until the source
            // is ready.
            this.player.prepare();
            this.player.start();
            this.player.setOnCompletionListener(new AudioCompletionListener(this, audioManager));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    public boolean isPlaying() {
        if (this.player != null) {
            try {
                return this.player.isPlaying();
            } catch (IllegalStateException e) {
                return false;
            }
        }
        return false;
    }

    public void stop() {
        if (this.player != null && isPlaying()) {
            this.player.stop();
        }
    }
}
