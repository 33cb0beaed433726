/*
 * Runs the screen for a single radio station. On creation it records the station name in the "fav"
 * preferences, sets the favorite button's icon from a SQLite table, and wires previous and next to
 * the neighboring station screens. The play and stop buttons start and stop myPlayService through
 * one shared intent that carries the stream link. Buffering broadcasts from the service toggle a
 * progress dialog through a receiver that is registered in onResume and unregistered in onPause or
 * onStop. A Wi-Fi lock is held from onCreate until onDestroy, and an interstitial ad loaded in
 * onCreate may be shown after play or on back.
 */
package com.talnelio.hotfm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SangharActivity extends Activity {

	WifiManager.WifiLock wifilock;
	/**
	 * Preference file where the play and stop handlers record a display label under the key
	 * "station".
	 */
	public static final String PREFS_NAME = "MyPreferencesFile";
	/**
	 * Sent to the service as the "sentAudioLink" extra each time playAudio starts streaming.
	 */
	String strAudioLink = "203.0.113.10:8068/"; // URL to read
	AudioManager audioPlayer;
	Intent serviceIntent;
	private boolean boolMusicPlaying = false;
	/**
	 * Holds the most recent buffering dialog; it stays null until the first "1" buffering
	 * broadcast, so every dismiss checks for null first.
	 */
	private ProgressDialog pdBuff = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * Written by checkConnectivity and read immediately afterwards in playAudio; no other method
	 * relies on it.
	 */
	private boolean isOnline;
	TelephonyManager telephonyManager;
	PhoneStateListener listener;

	/**
	 * Set after startService and cleared by stopMyPlayService; it tracks whether this screen has
	 * started a stream.
	 */
	boolean mBroadcastIsRegistered;
	/**
	 * Guards the buffer receiver so it is registered at most once and unregistered only while
	 * registered, even though both onPause and onStop try to unregister it.
	 */
	boolean mBufferBroadcastIsRegistered;

	private ImageView FM_Icon;

	private TextView fm_txt;

	private ImageButton btn_prev;

	private ImageButton btn_play;

	private ImageButton btn_stop;

	private ImageButton btn_next;

	/**
	 * Shared by the delayed runnable in playAudio and by onBackPressed, which both reuse
	 * adRequest1 when the ad has not loaded yet.
	 */
	private InterstitialAd interstitial;

	AdRequest adRequest1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Written before the lookup at 93 reads it back, so the favorite check below always uses
		// this station's name.
		getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).edit().putString("current_station", "Sanghar 105.2").commit();
		setContentView(R.layout.fm_layout);
		setupActionBar();

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Create ad request.
		adRequest1 = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);

		// set the favorite icon for the current station
		SharedPreferences shared = getApplicationContext()
				.getSharedPreferences("fav", Context.MODE_PRIVATE);
		String current_channel = shared.getString("current_station", "");

		System.out.println("current chanel = " + current_channel);
		SQLiteDatabase db = getApplicationContext().openOrCreateDatabase(
				"favlist", Context.MODE_PRIVATE, null);
		try {
			// The table is created only here; the click handler's query relies on it. If that
			// query throws, its catch closes the database and nothing changes.
			db.execSQL("CREATE TABLE IF NOT EXISTS fav(favname VARCHAR);");
			Cursor mcuCursor = db.rawQuery(
					"SELECT * FROM fav WHERE favname = ?",
					new String[] { current_channel });
			mcuCursor.moveToFirst();

			ImageButton btn_fav = (ImageButton) findViewById(R.id.favBtn);

			// Zero matching rows shows the plain icon; one or more shows the active icon.
			if (mcuCursor.getCount() <= 0) {
				btn_fav.setImageDrawable(getResources().getDrawable(
						R.drawable.fav));

			} else {
				btn_fav.setImageDrawable(getResources().getDrawable(
						R.drawable.fav_active));

			}
			db.close();
			mcuCursor.close();

		} catch (Exception e) {
			// On any failure the database is closed and the button keeps its layout icon.
			db.close();

		}

		final ImageButton btn_fav = (ImageButton) findViewById(R.id.favBtn);

		// Toggles membership. For example, with "Sanghar 105.2" absent, the count is 0, so a row
		// is inserted and the icon turns active; the next tap finds count 1 and deletes every
		// matching row.
		btn_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences shared = getApplicationContext()
						.getSharedPreferences("fav", Context.MODE_PRIVATE);
				// Read at click time rather than captured, so the name reflects whatever onResume
				// last wrote.
				String current_channel = shared.getString("current_station", "");

				System.out.println("current chanel = " + current_channel);
				SQLiteDatabase db = getApplicationContext()
						.openOrCreateDatabase("favlist", Context.MODE_PRIVATE,
								null);

				try {
					Cursor mcuCursor = db.rawQuery(
							"SELECT * FROM fav WHERE favname = ?",
							new String[] { current_channel });
					mcuCursor.moveToFirst();
					System.out.println("my count ==  " + mcuCursor.getCount());
					if (mcuCursor.getCount() > 0) {

						Toast.makeText(getApplicationContext(),
								"Removed From Favorites", Toast.LENGTH_SHORT)
								.show();

						db.execSQL("DELETE FROM fav WHERE favname = ?",
								new Object[] { current_channel });
						btn_fav.setImageDrawable(getResources().getDrawable(
								R.drawable.fav));

					} else {

						Toast.makeText(getApplicationContext(),
								"Added To Favorites", Toast.LENGTH_SHORT)
								.show();

						db.execSQL("INSERT INTO fav VALUES(?);",
								new Object[] { current_channel });

						btn_fav.setImageDrawable(getResources().getDrawable(
								R.drawable.fav_active));

					}
					db.close();
					mcuCursor.close();
				} catch (Exception e) {
					db.close();
				}

			}
		});

		// Intent for the playback service
		try {
			// Built once and reused: playAudio adds the link extra to it, and stopService uses the
			// same intent to target myPlayService.
			serviceIntent = new Intent(SangharActivity.this,
					myPlayService.class);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(),
					e1.getClass().getName() + " " + e1.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		// get references to UI elements.
		FM_Icon = (ImageView) findViewById(R.id.FMIcon);

		FM_Icon.setImageResource(R.drawable.fm105_2);

		fm_txt = (TextView) findViewById(R.id.fmtxt);

		fm_txt.setText("SANGHAR");

		btn_prev = (ImageButton) findViewById(R.id.PreviousBtn);

		btn_play = (ImageButton) findViewById(R.id.PlayBtn);

		btn_stop = (ImageButton) findViewById(R.id.StopBtn);

		btn_next = (ImageButton) findViewById(R.id.NextBtn);

		WifiManager wm = (WifiManager) getApplication().getBaseContext()
				.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// A full-power Wi-Fi lock keeps the radio awake for streaming. A new lock is created and
		// acquired every time onCreate runs, and released in onDestroy.
		wifilock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
		wifilock.acquire();

		// Starts the neighboring station without finishing this one, so this screen stays on the
		// back stack.
		btn_prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(SangharActivity.this,
						MirpurkhasActivity.class);
				startActivity(in);

			}

		});

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(SangharActivity.this, MithiActivity.class);
				startActivity(in);

			}

		});

		btn_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Play Button Handler
				Toast.makeText(getApplicationContext(), "Playing",
						Toast.LENGTH_LONG).show();

				playAudio();

				// Set even when playAudio found no network and only showed the dialog.
				boolMusicPlaying = true;

				SharedPreferences playing = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = playing.edit();
				editor.putString("station", ">> now playing Sanghar 105.2 <<");
				editor.commit();

			}
		});

		btn_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(getApplicationContext(), "Paused",
						Toast.LENGTH_SHORT).show();
				stopMyPlayService();
				boolMusicPlaying = false;

				SharedPreferences playing = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = playing.edit();
				editor.putString("station", ">> Select Station <<");
				editor.commit();
			}

		});

	}

	/**
	 * Order matters: connectivity is checked first, then any running stream is stopped so only one
	 * plays, then the link is attached and the service started. When offline, a dialog is shown
	 * instead, but the delayed ad thread below still runs in both cases.
	 */
	private void playAudio() {
		checkConnectivity();
		if (isOnline) {
			stopMyPlayService();// stop previously running service i.e. audio
								// streaming
			serviceIntent.putExtra("sentAudioLink", strAudioLink);
			try {
				startService(serviceIntent);
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(),
						e1.getClass().getName() + " " + e1.getMessage(),
						Toast.LENGTH_LONG).show();
			}
			mBroadcastIsRegistered = true;
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Network Not Connected...");
			alertDialog
					.setMessage("Please connect to a network and try again");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();
		}

		// Waits 4000 ms off the UI thread, then on the UI thread requests an ad if none is loaded,
		// shows one if loaded, and dismisses the buffering dialog if it is still showing. Because
		// loadAd completes asynchronously, a show happens only when an earlier load has already
		// finished.
		new Thread(new Runnable() {
			public void run() {

				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					public void run() {

						if (!interstitial.isLoaded()) {

							interstitial.loadAd(adRequest1);
						}

						if (interstitial.isLoaded()) {
							interstitial.show();
						}

						if (pdBuff != null && pdBuff.isShowing())
							pdBuff.dismiss();

					}
				});

			}
		}).start();
	}

	/**
	 * Called before every start and by the stop button; clears the started flag, stops the service
	 * through the shared intent, and marks playback as off.
	 */
	private void stopMyPlayService() {
		// --stop previously playing service
		if (mBroadcastIsRegistered) {
			try {
				mBroadcastIsRegistered = false;
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(),
						e1.getClass().getName() + " " + e1.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
		try {
			stopService(serviceIntent);
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(),
					e1.getClass().getName() + " " + e1.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		boolMusicPlaying = false;
	}

	private void checkConnectivity() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Offline only when both networks fail: mobile info is null or not connecting, and Wi-Fi
		// is not connecting. For example, a device with no mobile radio (null) but connected Wi-Fi
		// counts as online.
		if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || !cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
				.isConnectedOrConnecting())
				&& !cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.isConnectedOrConnecting()) {
			isOnline = false;
		} else {
			isOnline = true;
		}

	}

	private void showPD(Intent bufferIntent) {
		// The "buffering" extra is parsed as an integer: "1" opens the dialog and "0" dismisses
		// it. Other numbers are ignored, and a missing or non-numeric value makes parseInt throw.
		String bufferValue = bufferIntent.getStringExtra("buffering");

		int bufferIntValue = Integer.parseInt(bufferValue);
		switch (bufferIntValue) {
		case 0:
			if (pdBuff != null)
				pdBuff.dismiss();
			break;
		case 1:
			BufferDialogue();
			break;
		}
	}

	private void BufferDialogue() {
		// Indeterminate dialog stored in pdBuff so a later "0" broadcast or the delayed runnable
		// can dismiss it.
		pdBuff = ProgressDialog.show(this, "Buffering", "Please Wait...", true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onPause() {
		// Unregisters here so broadcasts are not delivered while the screen is paused; onStop
		// finds the flag already false.
		if (mBufferBroadcastIsRegistered) {
			unregisterReceiver(broadcastBufferReceiver);
			mBufferBroadcastIsRegistered = false;
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// do not call stopMyPlayService(); because if app is in background but
		// HOT FM is playing then it should keep playing
		if (mBufferBroadcastIsRegistered) {
			unregisterReceiver(broadcastBufferReceiver);
			mBufferBroadcastIsRegistered = false;
		}
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		// Gives back the Wi-Fi lock that onCreate acquired.
		wifilock.release();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Rewritten on each resume so the favorites key names this station again after another
		// station screen has changed it.
		getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).edit().putString("current_station", "Sanghar 105.2").commit();
		if (!mBufferBroadcastIsRegistered) {
			registerReceiver(broadcastBufferReceiver, new IntentFilter(
					"com.talnelio.hotfm.broadcastbuffer"));
			mBufferBroadcastIsRegistered = true;
		}
		super.onResume();
	}

	/**
	 * Forwards every buffer broadcast to showPD on the main thread.
	 */
	private BroadcastReceiver broadcastBufferReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent bufferIntent) {
			showPD(bufferIntent);
		}
	};

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		// Shows the up arrow handled in onOptionsItemSelected and hides the title.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chitral, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow navigates to this activity's parent within the same task.
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// Uses the same load-or-show logic as playAudio; super then finishes the screen whether or
		// not an ad was shown.
		System.out.println(interstitial.isLoaded());
		if (!interstitial.isLoaded()) {

			interstitial.loadAd(adRequest1);
		}

		if (interstitial.isLoaded()) {
			interstitial.show();
		}

		super.onBackPressed();
	}
}
