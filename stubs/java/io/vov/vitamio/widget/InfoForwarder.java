/*
 * Part of the stand-in for Vitamio's VideoView: hands Android's info events on to the listener
 * that takes Vitamio's MediaPlayer.
 */
package io.vov.vitamio.widget;

import io.vov.vitamio.MediaPlayer;

class InfoForwarder implements android.media.MediaPlayer.OnInfoListener {
    final MediaPlayer player;
    final MediaPlayer.OnInfoListener listener;

    InfoForwarder(MediaPlayer player, MediaPlayer.OnInfoListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        return listener.onInfo(player, what, extra);
    }
}
