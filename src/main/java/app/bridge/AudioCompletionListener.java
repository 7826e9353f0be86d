/*
 * Runs when a MediaPlayer finishes: it puts the audio mode back to 0 and, if the player has a
 * script end handler, posts that handler's call to the UI thread.
 */
package app.bridge;

import android.media.AudioManager;
import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener
{
	final AudioPlayer player;
	final AudioManager audioManager;

	AudioCompletionListener(AudioPlayer player, AudioManager audioManager) {
		this.player = player;
		this.audioManager = audioManager;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		audioManager.setMode(0);
		if (player.onEndedCallback != null) {
			player.host.getActivity().runOnUiThread(new AudioCompletionRunnable(this));
		}
	}
}
