/*
 * Completion handler for the capture screen's media player that rewinds to the start when playback
 * ends. It does not restart playback, so the next start plays from the beginning.
 */
package cn.brinelin.msm.android;

import android.media.MediaPlayer;

final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {

    private final CaptureActivity captureActivity;
    
    ReplayOnCompletionListener(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
