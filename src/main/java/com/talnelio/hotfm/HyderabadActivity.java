/*
 * Plays one fixed radio stream through a background service, marks it as a favourite in a SQLite
 * table, and shows buffering and ad screens around playback. onCreate writes this station's key
 * into the "fav" preferences, reads it back to pick the favourite icon, and wires the buttons:
 * previous and next open other station activities, play starts the service with the stream link,
 * and stop stops it. A buffering broadcast is received only between onResume and onPause, and it
 * opens or closes a progress dialog. A Wi-Fi lock is held from onCreate to onDestroy, and an
 * interstitial is offered after each play press and on back.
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

public class HyderabadActivity extends Activity {
 
	/*PLAYER SETTINGS*/
    	//station URL >>>
    	String strAudioLink = "203.0.113.10:8030/";
    
    	//service and intent for playing >>>>
    	Intent serviceIntent;
    	/**
    	 * Set after each service start and cleared by stopMyPlayService, which is the only method
    	 * in this class that reads it.
    	 */
    	boolean mBroadcastIsRegistered;
    	/**
    	 * Guards registerReceiver and unregisterReceiver so the buffer receiver is registered once
    	 * per resume and unregistered once; unregistering a receiver twice throws
    	 * IllegalArgumentException.
    	 */
    	boolean mBufferBroadcastIsRegistered;
    	TelephonyManager telephonyManager;
	PhoneStateListener listener;
	private boolean isOnline;
	private boolean boolMusicPlaying = false; //false:not playing, true:playing
	/**
	 * The latest buffering dialog. A "0" broadcast dismisses it, and so does the delayed task in
	 * playAudio.
	 */
	private ProgressDialog pdBuff = null;//progress dialogue on buffer
	MediaPlayer mediaPlayer = null;
	WifiManager.WifiLock wifilock;
	
	/*DATA HOLDERS on fm_layout>>*/
	private ImageButton btn_prev;
	private ImageButton btn_play;
	private ImageButton btn_stop;
	private ImageButton btn_next;
	private ImageView FM_Icon;
	private TextView fm_txt;
	
	/*advertisement*/
	private InterstitialAd interstitial;
	 AudioManager audioPlayer;
	 public static final String PREFS_NAME = "MyPreferencesFile";
	 AdRequest adRequest1;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is written before the favourite lookup below reads it back, so that lookup uses
		// this activity's key; onResume writes it again whenever the activity comes to the front.
		getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).edit().putString("current_station", "Hyderabad 105").commit();
		setContentView(R.layout.fm_layout);
		setupActionBar();
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	    
	    adRequest1 = new AdRequest.Builder().build();

	    interstitial.loadAd(adRequest1);
	    SharedPreferences sp = getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE);
	    final String current_channel = sp.getString("current_station", "");
	    System.out.println("current chanel = "+current_channel);
	    // The table has one column, and a row holding the station key means the station is a
	    // favourite. It is created here if missing, so the click handler can query it without
	    // creating it.
	    final SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("favlist", Context.MODE_PRIVATE, null);
	    try{
	    	db.execSQL("CREATE TABLE IF NOT EXISTS fav(favname VARCHAR);");
	    	Cursor mcuCursor = db.rawQuery("SELECT * FROM fav WHERE favname = ?", new String[]{current_channel});	
	        mcuCursor.moveToFirst();
	        ImageButton btn_fav = (ImageButton) findViewById(R.id.favBtn);
	        // A count of zero shows the plain icon and any other count shows the active one; for
	        // example, a key inserted on an earlier visit gives a count of 1 and the active icon.
	        if(mcuCursor.getCount() <= 0){
	        	btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav));
	        }else{
	        	btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_active));
	        }
	        db.close();
	        mcuCursor.close();
	    }catch(Exception ee){
	    	// On any failure the database is still closed, and the icon keeps its layout default.
	    	db.close();
	    }
	    final ImageButton btn_fav = (ImageButton) findViewById(R.id.favBtn);
		// Each click reads the key again and toggles it: matching rows are deleted if any exist,
		// otherwise one row is inserted, and the icon is switched to match. Because the insert
		// runs only when the count is zero, this handler never adds a second row for the same key.
		btn_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 SharedPreferences sp = getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE);
				 final String  current_channel = sp.getString("current_station", "");
				 System.out.println("current chanel = "+current_channel);
				 SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("favlist", Context.MODE_PRIVATE, null);
			     try{
			    	 Cursor mcuCursor = db.rawQuery("SELECT * FROM fav WHERE favname = ?", new String[]{current_channel});	
					 mcuCursor.moveToFirst();
					 System.out.println("my count ==  "+mcuCursor.getCount());
				        if(mcuCursor.getCount() > 0){
				        	Toast.makeText(getApplicationContext(), "Removed From Favorites", Toast.LENGTH_SHORT).show();
				        	db.execSQL("DELETE FROM fav WHERE favname = ?", new Object[]{current_channel});
				        	btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav));
				        }else{
				        	Toast.makeText(getApplicationContext(), "Added To Favorites", Toast.LENGTH_SHORT).show();
				        	db.execSQL("INSERT INTO fav VALUES(?);", new Object[]{current_channel});
				        	btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_active));
				        }	
				    db.close();
				    mcuCursor.close();
			     }catch(Exception ee){
			    	db.close();
			     }
			}
		});
		
		/*initializing on create activity play>>*/
		try {serviceIntent = new Intent(this, myPlayService.class);
		} catch (Exception e2) {
		e2.printStackTrace();
		Toast.makeText(getApplicationContext(), e2.getClass().getName() + " " + e2.getMessage(), Toast.LENGTH_LONG).show();
		}
		    
		FM_Icon = (ImageView)this.findViewById(R.id.FMIcon);
		FM_Icon.setImageResource(R.drawable.fm105);
	    fm_txt = (TextView)this.findViewById(R.id.fmtxt);
	    fm_txt.setText("HYDERABAD");

	    //data holders
	    btn_prev = (ImageButton)this.findViewById(R.id.PreviousBtn);
	    btn_play = (ImageButton)this.findViewById(R.id.PlayBtn);
	    btn_stop = (ImageButton)this.findViewById(R.id.StopBtn);
	    btn_next = (ImageButton)this.findViewById(R.id.NextBtn);   
	    
	    WifiManager wm = (WifiManager)this.getApplication().getBaseContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A full Wi-Fi lock keeps the radio on while streaming with the screen off. It is acquired
		// as soon as the activity is created, before any play press, and released in onDestroy.
		wifilock =wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
		wifilock.acquire();
	    //data listeners
	    btn_prev.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			// Starts the other station without finishing this one, so back returns here.
			Intent in = new Intent(HyderabadActivity.this,ChitralActivity.class);
			startActivity(in);
		}
	});
	    btn_next.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			Intent in = new Intent(HyderabadActivity.this,NawabshahActivity.class);
			startActivity(in);
		}
	});
	    
	    //btn play listener
	btn_play.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		// The toast and the preference write run even when playAudio finds no network and only
		// shows its alert.
		Toast.makeText(getApplicationContext(), "Playing", Toast.LENGTH_LONG).show();
		playAudio();
		boolMusicPlaying = true;
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("station", ">> now playing Hyderabad 105 <<");
		// Commit the edits!
		editor.commit();
		}
	});
	
	//btn stop listener
	btn_stop.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		Toast.makeText(getApplicationContext(), "Paused", Toast.LENGTH_SHORT).show();
	    // The preference string is reset to the prompt text so it no longer reports this station
	    // as playing.
	    stopMyPlayService();
	    boolMusicPlaying = false;
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("station", ">> Select Station <<");
		// Commit the edits!
		editor.commit();
	}
	});
	
	
	}

	   
	
//play the audio..>>>
private void playAudio(){

// Fills isOnline before it is read; the field only holds the result of the most recent check.
checkConnectivity();
if(isOnline){
//stop service
stopMyPlayService();
//send data to onstart command.
serviceIntent.putExtra("sentAudioLink", strAudioLink);
//start service
try {startService(serviceIntent);
}catch (Exception e) {e.printStackTrace();
Toast.makeText(getApplicationContext(),e.getClass().getName() + " " + e.getMessage(),Toast.LENGTH_LONG).show();
}
mBroadcastIsRegistered = true;
}else{
AlertDialog alertDialog = new AlertDialog.Builder(this).create();
// Setting Dialog Title
alertDialog.setTitle("Network Not Connected...");
// Setting Dialog Message
alertDialog.setMessage("Please connect to a network and try again");
// Setting OK Button
alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
	}
});
// Setting Icon to Dialog
alertDialog.setIcon(R.drawable.ic_launcher);
// Showing Alert Message
alertDialog.show();
}

// after a delay, show the interstitial and close the buffering dialogue
new Thread(new Runnable() {
    // Runs after every play press, online or not. After 4000 ms it switches to the UI thread, asks
    // for an ad if none is loaded, shows one if it is ready, and closes any buffering dialog still
    // open. Ad loading is asynchronous, so an ad requested on this pass is normally not ready for
    // the show check just after it.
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
            	if (pdBuff != null && pdBuff.isShowing()) {pdBuff.dismiss();}
            }
        });
    }
}).start();

}

//stopping music player method>>>
private void stopMyPlayService(){
if(mBroadcastIsRegistered){
try { 
// Clears the play-started flag before the service is stopped.
mBroadcastIsRegistered = false;
} catch (Exception e) {
e.printStackTrace();
Toast.makeText(getApplicationContext(),e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
}
}
try {
// Failures are caught and shown as a toast, so stopping when no service is running does not end
// the activity.
stopService(serviceIntent);
} catch (Exception e) {
e.printStackTrace();
Toast.makeText(getApplicationContext(),
e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
}
boolMusicPlaying = false;
}


//method for checking connectivity>>>>
private void checkConnectivity(){
ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
// Counts as online if mobile data or Wi-Fi is connected or connecting. The mobile entry is
// null-checked because devices without a mobile radio return null for it.
if ((connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting())||connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()){
isOnline = true;
}
else{
isOnline = false;
}
}

//update the progress dialogue based on the broadcast message from service.
private BroadcastReceiver broadcastBufferReceiver = new BroadcastReceiver() {
@Override
public void onReceive(Context context, Intent bufferIntent) {
showPD(bufferIntent);
}
};

private void showPD(Intent bufferIntent) {
// Expects the "buffering" extra as a decimal string: "1" opens a new dialog, "0" dismisses the
// current one, and other numbers are ignored. A missing or non-numeric extra makes parseInt throw
// NumberFormatException.
String bufferValue = bufferIntent.getStringExtra("buffering");
int bufferIntValue = Integer.parseInt(bufferValue);
switch (bufferIntValue) {
case 0:
if (pdBuff != null) {pdBuff.dismiss();}
break;
case 1:
BufferDialogue();
break;
default:
break;
}
}
//progress dialogue for buffering
private void BufferDialogue() {
// Indeterminate and not cancelable by touch; each call creates a new dialog and replaces the
// reference in pdBuff.
pdBuff = ProgressDialog.show(HyderabadActivity.this, "Buffering",
"Please Wait...", true);
}

@Override
protected void onStart() {
	super.onStart();
	// Starts the analytics session that onStop ends with onEndSession.
	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}

@Override
protected void onPause() {
// Unregisters when leaving the foreground, so no buffering dialog is opened while the activity is
// hidden.
if (mBufferBroadcastIsRegistered) {
unregisterReceiver(broadcastBufferReceiver);
mBufferBroadcastIsRegistered = false;
}
super.onPause();
}

@Override
protected void onStop() {
	// Normally does nothing, since onPause has already cleared the flag.
	if (mBufferBroadcastIsRegistered) {
		unregisterReceiver(broadcastBufferReceiver);
		mBufferBroadcastIsRegistered = false;
		}
	super.onStop();
	FlurryAgent.onEndSession(this);
}
@Override
protected void onDestroy() {
	// Gives back the Wi-Fi lock taken in onCreate.
	wifilock.release();
	super.onDestroy();
}
@Override
protected void onResume() {
getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).edit().putString("current_station", "Hyderabad 105").commit();
if (!mBufferBroadcastIsRegistered) {
// The action must match the one the service broadcasts, or showPD is never called.
registerReceiver(broadcastBufferReceiver, new IntentFilter(
"com.talnelio.hotfm.broadcastbuffer"));
mBufferBroadcastIsRegistered = true;
}
super.onResume();
}

private void setupActionBar() {

		// Enables the Up arrow that onOptionsItemSelected handles as android.R.id.home.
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
	case android.R.id.home:
		// navigateUpFromSameTask relies on a parent activity declared for this activity in the
		// manifest.
		NavUtils.navigateUpFromSameTask(this);
		return true;
	}
	return super.onOptionsItemSelected(item);
}

@Override
public void onBackPressed() {
 System.out.println(interstitial.isLoaded());
	// Uses the same load-then-show steps as the delayed task in playAudio. The ad is shown before
	// super.onBackPressed finishes the activity.
	if (!interstitial.isLoaded()) {
		interstitial.loadAd(adRequest1);
	}
	if (interstitial.isLoaded()) {
	    interstitial.show();
	}
	super.onBackPressed();
}

}
