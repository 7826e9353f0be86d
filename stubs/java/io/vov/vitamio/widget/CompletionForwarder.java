/*
 * Part of the stand-in for Vitamio's VideoView: hands Android's completion on to the listener that
 * takes Vitamio's MediaPlayer.
 */
package io.vov.vitamio.widget;

import io.vov.vitamio.MediaPlayer;

class CompletionForwarder implements android.media.MediaPlayer.OnCompletionListener {
    final MediaPlayer player;
    final MediaPlayer.OnCompletionListener listener;

    CompletionForwarder(MediaPlayer player, MediaPlayer.OnCompletionListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        listener.onCompletion(player);
    }
}
