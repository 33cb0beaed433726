/*
 * Robolectric tests that drive the four station screens, plus Multan's, through their buttons and
 * lifecycle. They check what each screen leaves outside the activity: the service Intent and its
 * link, the status, the fav table and the current_station preference, dialogs, wifi locks, the
 * buffering receiver and the screens started. The helpers read these from the shared application.
 */
package com.talnelio.hotfm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationScreenTest {

	// The four hand-written screens: favourites name, link, Previous, Next.
	static final Object[][] SCREENS = {
			{ ChitralActivity.class, "Chitral 97", "203.0.113.10:8042/", QuettaActivity.class, HyderabadActivity.class },
			{ DaduActivity.class, "Dadu 99", "203.0.113.10:8044/", BadinActivity.class, LarkanaActivity.class },
			{ HyderabadActivity.class, "Hyderabad 105", "203.0.113.10:8030/", ChitralActivity.class, NawabshahActivity.class },
			{ SangharActivity.class, "Sanghar 105.2", "203.0.113.10:8068/", MirpurkhasActivity.class, MithiActivity.class } };

	/**
	 * The application that every built screen shares, so the preferences, databases and started
	 * services of all screens meet here.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@SuppressWarnings("unchecked")
	ActivityController<Activity> build(Object screen) {
		// setup runs create, start, postCreate, resume and visible, so the returned screen is in
		// front with its receiver registered.
		return Robolectric.buildActivity((Class<Activity>) screen).setup();
	}

	void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	String status() {
		return app.getSharedPreferences("MyPreferencesFile", 0).getString("station", null);
	}

	/**
	 * Consumes the next started Intent, so consecutive calls see Previous and then Next, in click
	 * order.
	 */
	String started(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Uses the same action and extra that myPlayService broadcasts, so a test can stand in for the
	 * service.
	 */
	Intent buffering(String value) {
		return new Intent("com.talnelio.hotfm.broadcastbuffer").putExtra("buffering", value);
	}

	/**
	 * Returns rows in table order, which the star test relies on; each call opens its own
	 * connection and closes it.
	 */
	List<String> favourites() {
		SQLiteDatabase db = app.openOrCreateDatabase("favlist", 0, null);
		Cursor cursor = db.rawQuery("SELECT favname FROM fav", null);
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return names;
	}

	@Test
	public void eachScreenNamesItselfAndPlaysItsOwnLink() {
		for (Object[] s : SCREENS) {
			Activity screen = build(s[0]).get();
			// After setup, the fav preferences hold this screen's favourites name under
			// current_station.
			assertEquals(s[1], app.getSharedPreferences("fav", 0).getString("current_station", null));
			click(screen, R.id.PlayBtn);
			// getNextStartedService pops the queue, so each pass of the loop sees only its own
			// start.
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(myPlayService.class.getName(), service.getComponent().getClassName());
			assertEquals(s[2], service.getStringExtra("sentAudioLink"));
			assertEquals(">> now playing " + s[1] + " <<", status());
			assertEquals("Playing", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aScreenOfTheRingUsesItsOwnValues() {
		// Multan only sets fields in its constructor, so this checks that ChitralActivity uses
		// them rather than its own Chitral values.
		Activity screen = build(MultanActivity.class).get();
		assertEquals("MULTAN", ((TextView) screen.findViewById(R.id.fmtxt)).getText().toString());
		click(screen, R.id.PlayBtn);
		assertEquals("203.0.113.10:8080/", shadowOf(app).getNextStartedService().getStringExtra("sentAudioLink"));
		assertEquals(">> now playing Multan 88 <<", status());
		click(screen, R.id.PreviousBtn);
		assertEquals(MithiActivity.class.getName(), started(screen));
		click(screen, R.id.NextBtn);
		assertEquals(LayyahActivity.class.getName(), started(screen));
	}

	@Test
	public void theStarTogglesTheScreenInFront() {
		ActivityController<Activity> chitral = build(ChitralActivity.class);
		ImageButton star = chitral.get().findViewById(R.id.favBtn);
		star.performClick();
		// The first press inserts the row and switches to fav_active; the second press deletes it
		// and switches back to fav.
		assertEquals(asList("Chitral 97"), favourites());
		assertEquals(R.drawable.fav_active, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertEquals(asList(), favourites());
		assertEquals(R.drawable.fav, shadowOf(star.getDrawable()).getCreatedFromResId());

		// Next opens Hyderabad, whose star names Hyderabad; Back returns to Chitral's.
		click(chitral.get(), R.id.NextBtn);
		// Paused before Hyderabad is built, as the system would do when Next covers Chitral.
		chitral.pause();
		build(HyderabadActivity.class).get().findViewById(R.id.favBtn).performClick();
		// Resuming Chitral must make its star name Chitral again; otherwise the press below would
		// remove Hyderabad instead of adding Chitral.
		chitral.resume();
		star.performClick();
		// Hyderabad's row was added first, and the table keeps insert order.
		assertEquals(asList("Hyderabad 105", "Chitral 97"), favourites());
	}

	@Test
	public void playOfflineShowsTheNetworkDialogAndStartsNothing() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			// Both network types are set to disconnected, which the screen treats as offline.
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		for (Object[] s : SCREENS) {
			click(build(s[0]).get(), R.id.PlayBtn);
			assertEquals("Network Not Connected...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// Null means Play started no service.
			assertNull(shadowOf(app).getNextStartedService());
		}
	}

	@Test
	public void playOnAWifiOnlyDeviceStartsTheStream() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile info is null, as on a device without mobile data; Play still starts the stream
		// over wifi without failing.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		for (Object[] s : SCREENS) {
			click(build(s[0]).get(), R.id.PlayBtn);
			assertEquals(s[2], shadowOf(app).getNextStartedService().getStringExtra("sentAudioLink"));
		}
	}

	@Test
	public void leavingScreensGivesBackTheirWifiLocks() {
		for (Object[] s : SCREENS) {
			// Each screen goes through pause, stop and destroy; a count of zero means any wifi
			// lock it took is released by then.
			build(s[0]).pause().stop().destroy();
		}
		assertEquals(0, shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
	}

	@Test
	public void stopStopsTheServiceAndClearsTheStatus() {
		for (Object[] s : SCREENS) {
			Activity screen = build(s[0]).get();
			click(screen, R.id.PlayBtn);
			// Drained so that the assertion below reads the stop caused by the Stop button.
			shadowOf(app).getNextStoppedService(); // Play stops any earlier stream first.
			click(screen, R.id.StopBtn);
			assertEquals(myPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			assertEquals(">> Select Station <<", status());
		}
	}

	@Test
	public void bufferingShowsAndHidesTheDialogOnlyWhileResumed() {
		for (Object[] s : SCREENS) {
			ActivityController<Activity> screen = build(s[0]);
			app.sendBroadcast(buffering("1"));
			// Broadcast delivery is posted to the main looper, so idling it runs the receiver
			// before the check.
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
			app.sendBroadcast(buffering("0"));
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			screen.pause();
			// Pausing unregisters the receiver, so buffering broadcasts sent while paused show no
			// dialog.
			assertTrue(shadowOf(app).getReceiversForIntent(buffering("1")).isEmpty());
		}
	}

	@Test
	public void previousNextUpAndBack() {
		for (Object[] s : SCREENS) {
			Activity screen = build(s[0]).get();
			click(screen, R.id.PreviousBtn);
			assertEquals(((Class<?>) s[3]).getName(), started(screen));
			click(screen, R.id.NextBtn);
			assertEquals(((Class<?>) s[4]).getName(), started(screen));
			// The home item is handled and returns true; the parent intent of every screen
			// resolves to MainActivity.
			assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(screen).getComponent().getClassName());
			// Back finishes the screen rather than opening another one.
			screen.onBackPressed();
			assertTrue(screen.isFinishing());
		}
	}
}
