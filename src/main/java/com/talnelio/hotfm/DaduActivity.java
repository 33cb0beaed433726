/*
 * Screen for the Dadu 99 station: it marks that name as the current station in the "fav"
 * preferences, shows and toggles its entry in the favlist SQLite table, and starts or stops
 * myPlayService with the stream link as an extra. Play and stop also write a status line under
 * "station" in MyPreferencesFile. While the screen is resumed, a receiver on the
 * com.talnelio.hotfm.broadcastbuffer action shows or hides a buffering dialog. A Wi-Fi lock is
 * held from creation to destruction, an interstitial ad is offered after play and on back, and the
 * previous and next buttons open the Badin and Larkana screens.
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

public class DaduActivity extends Activity {
	private ImageView FM_Icon;
	private TextView fm_txt;

	private ImageButton btn_prev;
	private ImageButton btn_play;
	private ImageButton btn_stop;
	private ImageButton btn_next;
    private InterstitialAd interstitial;
	WifiManager.WifiLock wifilock;
	
	/**
	 * Passed to the service under the extra "sentAudioLink" by playAudio, so changing it changes
	 * which stream is requested.
	 */
	String strAudioLink = "203.0.113.10:8044/";
	/**
	 * Set true after playAudio starts the service and cleared by stopMyPlayService; it only gates
	 * that clearing step.
	 */
	boolean mBroadcastIsRegistered;
	/**
	 * Guards registerReceiver in onResume and unregisterReceiver in onPause and onStop, so the
	 * buffer receiver is registered at most once and never unregistered twice.
	 */
	boolean mBufferBroadcastIsRegistered;


	PhoneStateListener listener;
	TelephonyManager telephonyManager;

	private boolean boolMusicPlaying = false;
	Intent serviceIntent;

	/**
	 * Created by BufferDialogue and null until the first buffering broadcast with value 1, so
	 * every dismiss checks for null first.
	 */
	private ProgressDialog pdBuff = null;

	private boolean isOnline; 

	AudioManager audioPlayer;
	MediaPlayer mediaPlayer = null;
	
	public static final String PREFS_NAME = "MyPreferencesFile";
	
    AdRequest  adRequest1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Written before anything reads it, so the read-back below and the favorite toggle both
		// act on "Dadu 99"; onResume writes it again whenever this screen returns to the front.
		getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).edit().putString("current_station", "Dadu 99").commit();

		setContentView(R.layout.fm_layout);
		setupActionBar();
	

        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

        // Create ad request.
        adRequest1 = new AdRequest.Builder().build();
        

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest1);
        
        
        String current_channel= getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).getString("current_station", "");
		
        System.out.println("current chanel = " + current_channel);
        
    		
    		SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("favlist", Context.MODE_PRIVATE, null);
	    	
            try {
            	
    	        // Creates the one-column table on first use; the favorites list fragment reads the
    	        // same table.
    	        db.execSQL("CREATE TABLE IF NOT EXISTS fav(favname VARCHAR);");
    	        String sql_command = "SELECT * FROM fav WHERE favname = ?";
    	        
    	        Cursor mcuCursor = db.rawQuery(sql_command, new String[] { current_channel });
    	        
    	        mcuCursor.moveToFirst();
    	         
    	        
    	         ImageButton btn_fav = (ImageButton)findViewById(R.id.favBtn);
    	           
    	         
    	         // An empty result means the station is not a favorite, so the plain icon is
    	         // shown; one or more matching rows show the active icon.
    	         if (mcuCursor.getCount() <= 0) { 
    	        	
    	        	 btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav));
    	         
    	         }
    	         
    	         else {
    	         
    	        	 btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_active));
    	      
    	         }
    	         
    	         db.close();
    	         mcuCursor.close();
    	    
            }
            
            catch (Exception e) {
        	   
            	// On any failure the database is closed and the button keeps whatever icon the
            	// layout set.
            	db.close();
    	      
    	      }
            
            final ImageButton btn_fav = (ImageButton)findViewById(R.id.favBtn);

            // btn_favAdd Button
            btn_fav.setOnClickListener(new View.OnClickListener() {
    	      
    	       
    	      @Override
    	      public void onClick(View v) {
    	    	  
    	    	
    	    	  // Read again on each click, so the toggle acts on whatever name is stored at
    	    	  // click time.
    	    	  String current_channel= getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).getString("current_station", "");
    	  		
    	          System.out.println("current chanel = " + current_channel);
    	          
    	    
    	    		SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("favlist", Context.MODE_PRIVATE, null);
    		    		
    	      
    	            try {
    	               String sql_command = "SELECT * FROM fav WHERE favname = ?";
    	              
    	              Cursor mcuCursor = db.rawQuery(sql_command, new String[] { current_channel });
    	              
    	              mcuCursor.moveToFirst();
    	              
    	              System.out.println("my count ==  " + mcuCursor.getCount());
    	              
    	             
    	              
    	              // Toggles membership: an existing row is deleted, otherwise one is inserted,
    	              // and the icon is switched to match. Example: the first tap on an empty
    	              // table inserts "Dadu 99" and shows fav_active; a second tap deletes it and
    	              // shows fav.
    	              if (mcuCursor.getCount() > 0) {
    	            	   Toast.makeText(getApplicationContext(), "Removed From Favorites", Toast.LENGTH_SHORT).show();
    	                  String delete_command = "DELETE FROM fav WHERE favname = ?";
    	                 db.execSQL(delete_command, new Object[] { current_channel });
    	                 btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav));
    	                 
    	              } else {
    	                  Toast.makeText(getApplicationContext(), "Added To Favorites", Toast.LENGTH_SHORT).show();
    	                  String insert_command = "INSERT INTO fav VALUES(?);";
    	                  db.execSQL(insert_command, new Object[] { current_channel });
    	                  btn_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_active));

    	              }
    	          
    	              db.close();
    	              mcuCursor.close();
    	              
    	            } 
    	          
    	         catch(Exception e) {
    	        	 
    	        	 db.close();
    	        	 
    	          }
    	          }
    	      
    	      });
    	
		try {
			// Shared by playAudio and stopMyPlayService, which start and stop the same service
			// through it.
			serviceIntent = new Intent(this, myPlayService.class);			

		} catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(getApplicationContext(),
					e.getClass().getName() + " " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		

		// Image Set
		this.FM_Icon = (ImageView) this.findViewById(R.id.FMIcon);
		FM_Icon.setImageResource(R.drawable.fm99);
		
		
		// TextView Set

		fm_txt = (TextView) this.findViewById(R.id.fmtxt);
		fm_txt.setText("DADU");
		
		
		btn_prev = (ImageButton) findViewById(R.id.PreviousBtn);
		btn_play = (ImageButton) findViewById(R.id.PlayBtn);
		btn_stop = (ImageButton) findViewById(R.id.StopBtn);
		btn_next = (ImageButton) findViewById(R.id.NextBtn);
		
		WifiManager wm = (WifiManager) getApplication().getBaseContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// WIFI_MODE_FULL keeps the Wi-Fi radio active for streaming; acquired once per creation.
		wifilock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
		wifilock.acquire();
		
		
		btn_prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(DaduActivity.this,BadinActivity.class);
				startActivity(in);
				
			}
		});
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(DaduActivity.this,LarkanaActivity.class);
				startActivity(in);
				
			}
		});
		
		
		btn_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Playing", Toast.LENGTH_LONG).show();
				playAudio();
				// Set even when playAudio found no network and did not start the service.
				boolMusicPlaying = true;
				
				SharedPreferences playing = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				 SharedPreferences.Editor editor = playing.edit();
				
				// Status text stored under "station"; the stop button replaces it with the
				// select-station prompt.
				editor.putString("station",">> now playing Dadu 99 <<");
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
				 
				 editor.putString("station",">> Select Station <<");
				 editor.commit();
				
			}
		});
		
	}
	
	/**
	 * Starts playback only when checkConnectivity reports a connection, stopping any running
	 * instance first so the service starts again with the link extra; offline, an alert is shown
	 * instead. In both cases a background thread waits 4000 ms and then, on the UI thread, tries
	 * to show the interstitial and closes any buffering dialog.
	 */
	private void playAudio() {
		checkConnectivity();
		if (isOnline) {
			stopMyPlayService();
			serviceIntent.putExtra("sentAudioLink", strAudioLink);
			try {
				startService(serviceIntent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						e.getClass().getName() + " " + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
			mBroadcastIsRegistered = true;
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Network Not Connected...");
			alertDialog.setMessage("Please connect to a network and try again");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();

		}
		// After a short delay, show the interstitial and close the buffering dialog
		new Thread(new Runnable() {
		    public void run() {
		        try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    	
		    	// Ad and dialog calls must run on the UI thread, so the sleeping worker posts them
		    	// back instead of touching views itself.
		    	runOnUiThread(new Runnable() {
    			    public void run() {
    			    // If no ad is ready a new load is requested; the check after it shows the ad
    			    // only if one is already loaded by then.
    			    if (!interstitial.isLoaded()) {
    			    	
    			    	interstitial.loadAd(adRequest1);
    			    }
    			    	
    			  
    			    if (interstitial.isLoaded()) {
 	        					interstitial.show();
 	        				}
    			    if(pdBuff != null && pdBuff.isShowing()){
 				       pdBuff.dismiss();
 				      }
    			        
    			    }
    			});
		    	
		    }
		}).start();
		
	}

	/**
	 * Clears the started flag, stops the service through the shared intent and marks playback off;
	 * errors from stopService are shown in a toast rather than thrown.
	 */
	private void stopMyPlayService() {
		if (mBroadcastIsRegistered) {
			try {
				
				mBroadcastIsRegistered = false;
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						e.getClass().getName() + " " + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
			
		}
		try {
			stopService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					e.getClass().getName() + " " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		boolMusicPlaying = false;
	}
	

	private void checkConnectivity() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online when a mobile network exists and is connected or connecting, or when Wi-Fi is
		// connected or connecting; the mobile entry is null-checked because a device may lack that
		// network type.
		if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
				.isConnectedOrConnecting())
				|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.isConnectedOrConnecting()) {
			isOnline = true;
		} else {
			isOnline = false;
		}
	}

	private BroadcastReceiver broadcastBufferReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent bufferIntent) {

			showPD(bufferIntent);

		}
	};

	
	/**
	 * Reads the "buffering" extra as text and parses it: "0" dismisses the dialog, "1" opens a new
	 * one, and any other number is ignored. A missing or non-numeric extra makes parseInt throw.
	 */
	private void showPD(Intent bufferIntent) {

		String bufferValue = bufferIntent.getStringExtra("buffering");

		int bufferIntValue = Integer.parseInt(bufferValue);

		switch (bufferIntValue) {
		case 0:
			if (pdBuff != null) {
				pdBuff.dismiss();

			}
			break;

		case 1:

			BufferDialogue();

			break;
		}

	}

	private void  BufferDialogue() {

		// Indeterminate dialog stored in pdBuff so the value-0 broadcast and the delayed ad thread
		// can dismiss it.
		pdBuff = ProgressDialog.show(this, "Buffering", "Please Wait...", true);
	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session that onStop ends with onEndSession.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onPause() {


		// Unregistered here so no buffer broadcasts arrive while paused; clearing the flag stops
		// onStop from unregistering a second time, which would throw.
		if (mBufferBroadcastIsRegistered) {
			unregisterReceiver(broadcastBufferReceiver);
			mBufferBroadcastIsRegistered = false;
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		
		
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
		// Restores this station as current whenever the screen comes back, before any favorite
		// click can read it.
		getApplicationContext().getSharedPreferences("fav", Context.MODE_PRIVATE).edit().putString("current_station", "Dadu 99").commit();

		// The receiver listens for the buffer action only while resumed; onPause removes it.
		if (!mBufferBroadcastIsRegistered) {
			registerReceiver(broadcastBufferReceiver, new IntentFilter(
					"com.talnelio.hotfm.broadcastbuffer"));
			mBufferBroadcastIsRegistered = true;
		}
		super.onResume();

	}
	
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
			boolean returnValue = true;
			switch (item.getItemId()) {
			
			// The up arrow navigates to the parent activity declared for this screen; every other
			// item goes to the superclass.
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
			
				break;
			 
			
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
			}
			return returnValue;
		} 
		/*
        * Called when leaving the activity
        */
       @Override
       public void onBackPressed() 
      { 
    	   
  		System.out.println(interstitial.isLoaded());
    // Same retry-then-show pattern as after play: a load is requested if none is ready, and the ad
    // is shown only if already loaded, before the normal back handling finishes the screen.
    if (!interstitial.isLoaded()) {
    	interstitial.loadAd(adRequest1);
    }
        
  
    if (interstitial.isLoaded()) {
  					interstitial.show();
  				}
          
          super.onBackPressed();
      }
}
