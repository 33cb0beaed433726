/*
 * A single radio-station screen that shows the station's icon and title, plays or stops a stream
 * through a background service, and toggles the station in a SQLite favorites list. Play and stop
 * send the same intent to myPlayService, and the stream address travels as an extra. While the
 * screen is resumed, the service's buffering broadcasts show or dismiss a progress dialog. The
 * station name is written to the "fav" preferences under "current_station" in onCreate and
 * onResume, and the favorite code reads it back from there rather than from the field. The
 * previous and next buttons open neighbouring station screens, and banner and interstitial ads are
 * loaded along the way.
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

public class ChitralActivity extends Activity {
	/**
	 * The stream address, sent to the service as the "sentAudioLink" extra each time play is
	 * pressed.
	 */
	String strAudioLink="203.0.113.10:8042/";
	// What differs from one station to the next; the other station screens that extend this one
	// set their own values in their constructors.
	String strStationName="Chitral 97";
	String strTitle="CHITRAL";
	int intIcon=R.drawable.fm97;
	/**
	 * The targets of the previous and next buttons; each press starts a new activity of that class
	 * on top of this one.
	 */
	Class<?> prevActivity=QuettaActivity.class, nextActivity=HyderabadActivity.class;
	private InterstitialAd interstitial;
	private boolean boolMusicPlaying=false;
	Intent serviceIntent;
	/**
	 * Holds the latest buffering dialog and stays null until a buffering broadcast with value 1
	 * arrives.
	 */
	private ProgressDialog pdBuff = null;
	
	private TextView fm_txt;
	private ImageView FM_Icon;
	private ImageButton btn_stop,btn_prev,btn_next,btn_play;
	
	AudioManager audioPlayer = null;
	private boolean isOnline;
	MediaPlayer mediaPlayer = null;

    PhoneStateListener listener;
    TelephonyManager telephonyManager;
    WifiManager.WifiLock wifilock ;

    public static final String PREFS_NAME = "MyPreferencesFile";

    /**
     * The request reused for every interstitial reload, both in the play delay thread and in
     * onBackPressed.
     */
    AdRequest adRequest1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name is stored before the favorite lookup below reads it back from the preference,
		// so the button's icon reflects this station.
		getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).edit().putString("current_station", strStationName).commit();
		setContentView(R.layout.fm_layout);
		setupActionBar();
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		interstitial = new InterstitialAd(ChitralActivity.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		 adRequest1 = new AdRequest.Builder().build();
		 
		
        interstitial.loadAd(adRequest1);
        
     // favorite start
        
        
        String current_channel = getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).getString("current_station","");
        System.out.println("current chanel = "+ current_channel);
        // The fav table is created here, so the click handler's queries can run once any station
        // screen has been created.
        SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("favlist", Context.MODE_PRIVATE, null);
        try {
        	
	        	 db.execSQL("CREATE TABLE IF NOT EXISTS fav(favname VARCHAR);");
	             Cursor mcuCursor = db.rawQuery("SELECT * FROM fav WHERE favname = ?", new String[]{current_channel});
	             mcuCursor.moveToFirst();
	            
	            
	             final ImageButton btn_fav = (ImageButton) findViewById(R.id.favBtn);

	             // Zero matching rows means the station is not a favorite and gets the plain icon;
	             // one or more rows gets the active icon.
	             if(mcuCursor.getCount() <= 0){
	            	 btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav));
	             }else{
	            	 btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_active));

	             }
	             db.close();
	             	mcuCursor.close();

        }catch(Exception e){
        	// If any step fails, the database is still closed and the button keeps the image from
        	// the layout.
        	db.close();
        }
        
        
        final ImageButton btn_fav = (ImageButton) findViewById(R.id.favBtn);

        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               
        	    // The station is read at click time from the preference, which onResume rewrote
        	    // for this screen, rather than captured when the listener was made.
        	    String current_channel = getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).getString("current_station","");
                System.out.println("current chanel = "+ current_channel);
            	SQLiteDatabase	db = getApplicationContext().openOrCreateDatabase("favlist", Context.MODE_PRIVATE, null);
                try {
	                    Cursor mcuCursor = db.rawQuery("SELECT * FROM fav WHERE favname = ?", new String[]{current_channel});
	                    mcuCursor.moveToFirst();
	                    System.out.println("my count ==  " + mcuCursor.getCount());
	                    // This toggles the entry: an existing row is deleted, and otherwise one is
	                    // inserted. For example, on an empty table the first tap inserts one row
	                    // and the second tap removes it. Rows are inserted only when the count is
	                    // 0, so this path never adds a duplicate name.
	                    if(mcuCursor.getCount() > 0){
	                    	Toast.makeText(getApplicationContext(), "Removed From Favorites", Toast.LENGTH_SHORT).show();
	                    	   db.execSQL("DELETE FROM fav WHERE favname = ?", new Object[]{current_channel}); 
	                    		btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav));
	                    }
	                    else{
	                    	Toast.makeText(getApplicationContext(), "Added To Favorites", Toast.LENGTH_SHORT).show();
	                   	 db.execSQL("INSERT INTO fav VALUES(?);", new Object[]{current_channel});
	                   	btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_active));

	                    }
	                         
                db.close();
            	mcuCursor.close();
            	
            }catch(Exception e){
            	db.close();
            }
            	
            }
        });
        
        
        
      //favourite end
        
        
        try{
			// The intent is built once and reused for both startService and stopService, so a stop
			// targets the same service that playAudio started.
			serviceIntent = new Intent(this,myPlayService.class);
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		
		FM_Icon = (ImageView) this.findViewById(R.id.FMIcon);
		FM_Icon.setImageResource(intIcon);
		
		fm_txt = (TextView) this.findViewById(R.id.fmtxt);
		fm_txt.setText(strTitle);
		
		btn_prev = (ImageButton) this.findViewById(R.id.PreviousBtn);
		btn_play = (ImageButton) this.findViewById(R.id.PlayBtn);
		btn_stop = (ImageButton) this.findViewById(R.id.StopBtn);
		btn_next = (ImageButton) this.findViewById(R.id.NextBtn);
		
		WifiManager wmMyWifiManager = (WifiManager)ChitralActivity.this.getApplication().getBaseContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifilock = wmMyWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
		// The lock keeps the Wi-Fi radio fully active while streaming. It is acquired each time
		// the activity is created and released in onDestroy.
		wifilock.acquire();
		
		
		btn_prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent in = new Intent(ChitralActivity.this, prevActivity);
				startActivity(in);
			}
		});
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent in = new Intent(ChitralActivity.this, nextActivity);
				startActivity(in);
			}
		});

		btn_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Toast.makeText(getApplicationContext(), "Playing", Toast.LENGTH_LONG).show();
				 
			       // playAudio stops any running service first, so pressing play while already
			       // playing restarts the stream with a fresh start request.
			       playAudio();
			       boolMusicPlaying = true;
			       
			   	 SharedPreferences prefs =getSharedPreferences("MyPreferencesFile", Context.MODE_PRIVATE);

			   	 SharedPreferences.Editor editor = prefs.edit();
	               // The "station" preference holds a status line for display; stop writes the
	               // placeholder text back into it.
	               editor.putString("station", ">> now playing " + strStationName + " <<");
	               editor.commit();
				
			}
		});
		
		btn_stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 Toast.makeText(getApplicationContext(), "Paused", Toast.LENGTH_SHORT).show();
		         stopMyPlayService();
		         boolMusicPlaying = false;
		      	 
		      	 SharedPreferences prefs =getSharedPreferences("MyPreferencesFile", Context.MODE_PRIVATE);

		      	 SharedPreferences.Editor editor = prefs.edit();
	              editor.putString("station", ">> Select Station <<");
	              editor.commit();
				
			}
		});
		
	
	}
	
	
	//FUNCTIONS CALLED BY BUTTONCLICK EVENT
	private void playAudio() {

		// checkConnectivity sets isOnline as a side effect, so it must run before the test below.
		checkConnectivity(); //checks for connectivity and sets switch boolean variable
		if (isOnline) { //if connected to the internet
			
			stopMyPlayService(); //stop if running
			serviceIntent.putExtra("sentAudioLink", strAudioLink); //send audio link to the audio service
			//start the service
			
			try{
				startService(serviceIntent);
			}catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			// This marks the service as started; stopMyPlayService clears the flag on the next
			// stop.
			mBroadcastIsRegistered = true;
		} //end of if connected
		else { //no connection, problem should be addressed
			// When offline, no service is started; the user only sees a dialog whose OK button
			// just closes it.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create(); //create dialog to announce problem
			alertDialog.setTitle("Network Not Connected...");
			alertDialog.setMessage("Please connect to a network and try again"); 
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				} //end onClick
			}); //end OnClickListen
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();
		} //end no connection else
		
		 // after a short delay, show the interstitial ad and close the buffering dialog
		 new Thread(new Runnable() {
	            public void run() {
	                try {
	                    Thread.sleep(4000);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	                runOnUiThread(new Runnable() {
	                    public void run() {
	                        // loadAd only starts a load, so the check that follows shows an ad
	                        // only if one was already loaded from an earlier request.
	                        if (!interstitial.isLoaded()) {
	                            interstitial.loadAd(adRequest1);

	                        }
	                        if (interstitial.isLoaded()) {
	                            interstitial.show();
	                        }
	                        // This dismisses the buffering dialog after the delay even if the
	                        // service has not yet broadcast a 0.
	                        if (pdBuff != null && pdBuff.isShowing()) {
	    	                    pdBuff.dismiss();
	    	                }
	                    }
	                });
	            }
	        }).start();
		
	    	
	}//end onPlay
	
	
	private void stopMyPlayService()
	{
		// Only the flag is cleared here; stopService below runs whether or not the flag was set.
		if (mBroadcastIsRegistered){
			try{
				mBroadcastIsRegistered = false; //update boolean
			}catch (Exception e) { //catch exception and show a Toast message
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
			} //end catch
		} //end if broadcast receiver is registered;
		
		
		try{//catch the exception, if any
			// Calling stopService when the service is not running does nothing harmful; it simply
			// returns false.
			stopService(serviceIntent);
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		boolMusicPlaying = false;
		
	}
	
	//check connectivity
	private void checkConnectivity() {
		final ConnectivityManager conMgr = (ConnectivityManager) getSystemService ( Context.CONNECTIVITY_SERVICE );
		// The mobile network is null on a device without one. A connection that is still being set
		// up also counts as online.
		if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting())
	       {
			isOnline = true; //is online
	       }	
		else
	       {
			isOnline = false; //is not
	       }
	}
	
	//start buffering dialog
	private BroadcastReceiver broadcastBufferReceiver = new BroadcastReceiver() {
		
		// Registered in onResume for the "com.talnelio.hotfm.broadcastbuffer" action; every intent
		// received is handed to showPD unchanged.
		public void onReceive(Context context, Intent intent) {
			showPD(intent); //pass on the intent
		}

	}; //end of broadcast receiver
	
	
	boolean mBroadcastIsRegistered, mBufferBroadcastIsRegistered; //to check if the broadcast receivers are registered
	
	
	private void showPD(Intent intent) {
		String bufferValue = intent.getStringExtra("buffering");
		// The "buffering" extra is expected as a decimal string. "0" dismisses the dialog, "1"
		// shows a new one, and any other number is ignored. A missing or non-numeric extra makes
		// parseInt throw.
		int bufferIntValue = Integer.parseInt(bufferValue);
		switch(bufferIntValue)
	    {
		case 0:
			//dismissing progress dialog
			if(pdBuff != null){
				pdBuff.dismiss();
			}
		break;
			
		case 1:
		    //displaying progress dialog
	    	BufferDialogue();
    	break;
	    }
		
	}
	
	private void  BufferDialogue() { //activated from the callback function

        // The dialog is indeterminate (the fourth argument is true), and the reference is kept so
        // that showPD and the play thread can dismiss it.
        pdBuff = ProgressDialog.show(ChitralActivity.this, "Buffering", "Please Wait...", true);

	} //end progress bar
	
	
	
	protected void onStart() {
    	super.onStart();
     
    	// Starts an analytics session, which is paired with the onEndSession call in onStop.
    	FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
 
    }


	protected void onPause() {
		//bringing broadcast receiver to pause, if existent
		
		if (mBufferBroadcastIsRegistered){
			// Both onPause and onStop unregister the receiver. The flag makes the second attempt a
			// no-op, since unregistering a receiver that is not registered throws
			// IllegalArgumentException.
			unregisterReceiver(broadcastBufferReceiver);
			mBufferBroadcastIsRegistered = false;
		}
		
		super.onPause(); //the overridden one
	}
	
	
	protected void onStop() {
		
		if (mBufferBroadcastIsRegistered){
			unregisterReceiver(broadcastBufferReceiver);
			mBufferBroadcastIsRegistered = false;
		}
		
		super.onStop(); //the overridden one
		FlurryAgent.onEndSession(this);
	}
	
	protected void onDestroy() {
		// Releases the lock acquired in onCreate; each create and destroy pair acquires and
		// releases it once.
		wifilock.release(); //the lock taken in onCreate
		super.onDestroy();
	}
	
	//OVERRIDE ONRESUME
	@Override
	protected void onResume() {
		// The name is rewritten so the favorite button acts on this station after the user returns
		// from another station screen, which overwrote the preference.
		getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).edit().putString("current_station", strStationName).commit();
		if (!mBufferBroadcastIsRegistered){
			// Together with the unregister calls in onPause and onStop, this means buffering
			// broadcasts are received only while the screen is resumed.
			registerReceiver(broadcastBufferReceiver,new IntentFilter("com.talnelio.hotfm.broadcastbuffer"));//register new broadcast receive
			mBufferBroadcastIsRegistered = true;
		}
		
		super.onResume();
	}
	
	
	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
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
			// Navigates to the parent activity declared for this screen, rather than simply
			// finishing it.
			NavUtils.navigateUpFromSameTask(this);
			
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void onBackPressed(){
		System.out.println(interstitial.isLoaded());
		 // This follows the same show-if-loaded pattern as the play thread. super.onBackPressed
		 // then finishes the screen whether or not an ad was shown.
		 if (!interstitial.isLoaded()) {

	            interstitial.loadAd(adRequest1);

	        }
	        if (interstitial.isLoaded()) {
	            interstitial.show();
	        }
		super.onBackPressed();
		
	}
	

}//end of class
