/*
 * Robolectric tests of myPlayService against ShadowMediaPlayer, which must be given media info for
 * a data source before the service sets it. The start helper registers that info and runs create
 * and one start command. buffering collects the service's broadcasts in the order they were sent.
 */
package com.talnelio.hotfm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class myPlayServiceTest {

	static final DataSource STREAM = DataSource.toDataSource("http://203.0.113.10:8042/");

	ServiceController<myPlayService> start(int preparationDelayMs) {
		// MediaInfo takes the duration and the preparation delay in milliseconds. A delay of 0
		// finishes preparation without waiting, while -1 never finishes, so only the error that
		// the test fires ends that case.
		ShadowMediaPlayer.addMediaInfo(STREAM, new ShadowMediaPlayer.MediaInfo(1000, preparationDelayMs));
		Intent intent = new Intent().putExtra("sentAudioLink", "203.0.113.10:8042/");
		return Robolectric.buildService(myPlayService.class, intent).create().startCommand(0, 1);
	}

	List<String> buffering() {
		List<String> values = new ArrayList<String>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.talnelio.hotfm.broadcastbuffer".equals(i.getAction())) {
				values.add(i.getStringExtra("buffering"));
			}
		}
		return values;
	}

	@Test
	public void playsTheLinkWhileReportingBufferingAndStopsWhenDestroyed() {
		ServiceController<myPlayService> service = start(0);
		// mediaPlayer is package-visible, so the test reaches the service's player directly.
		ShadowMediaPlayer player = shadowOf(service.get().mediaPlayer);
		assertEquals(asList("1", "0"), buffering());
		assertEquals(STREAM, player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		service.destroy();
		// END means release ran after stop in onDestroy.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void aPlayerErrorHidesTheDialogAndStopsTheService() {
		ServiceController<myPlayService> service = start(-1);
		// Fires the listener as the player would on failure; onError then broadcasts "0" and calls
		// stopSelf.
		shadowOf(service.get().mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(asList("1", "0"), buffering());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
