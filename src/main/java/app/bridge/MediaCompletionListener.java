package app.bridge;

import android.media.AudioManager;
import android.media.MediaPlayer;

import org.mozilla.javascript.Function;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioManager audioManager;
    final Function onFinish;
    final PhonePlugin host;

    MediaCompletionListener(PhonePlugin host, AudioManager audioManager, Function onFinish) {
        this.host = host;
        this.audioManager = audioManager;
        this.onFinish = onFinish;
    }

    public void onCompletion(MediaPlayer player) {
        if (this.host.playing) {
            this.host.playing = false;
        }
        this.audioManager.setMode(0);
        if (this.onFinish != null) {
            this.host.pageContext.getActivity().runOnUiThread(new CompletionCallbackRunner(this));
        }
    }
}
