/*
 * Each start command builds one MediaPlayer. onStartCommand sets the http link and prepares it
 * asynchronously, onPrepared starts playback, and onError, or an exception during setup, stops the
 * service. onDestroy stops and releases the player.
 */
package com.talnelio.hotfm;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Streams the link that a station screen sends as "sentAudioLink". While the stream prepares it
 * broadcasts "buffering" = "1", and "0" once it is prepared or has failed, so the screen can show
 * and hide its Buffering dialog.
 */
public class myPlayService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {

	public static final String BROADCAST_BUFFER = "com.talnelio.hotfm.broadcastbuffer";

	MediaPlayer mediaPlayer = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String strAudioLink = intent.getStringExtra("sentAudioLink");
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		try {
			mediaPlayer.setDataSource("http://" + strAudioLink);
			sendBufferBroadcast("1");
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// A bad link or setup failure goes the same way as a player error, so the screen still
			// receives "0" and closes its dialog.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
		// START_NOT_STICKY keeps the system from recreating the service with a null intent, which
		// the getStringExtra call above would not survive.
		return START_NOT_STICKY;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		sendBufferBroadcast("0");
		mp.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		sendBufferBroadcast("0");
		stopSelf();
		// Returning true marks the error as handled, so MediaPlayer does not go on to call an
		// OnCompletionListener.
		return true;
	}

	private void sendBufferBroadcast(String bufferValue) {
		Intent bufferIntent = new Intent(BROADCAST_BUFFER);
		bufferIntent.putExtra("buffering", bufferValue);
		sendBroadcast(bufferIntent);
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
