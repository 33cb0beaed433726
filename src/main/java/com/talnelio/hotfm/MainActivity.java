/*
 * Creates the favourites table and fills the station list from the stations string array. A tap
 * opens the screen at that position in STATIONS. Each time the activity comes to the front, it
 * rereads the status string from the preferences named by ChitralActivity.PREFS_NAME and places a
 * fresh FaviorateFragment, so changes made on a station screen show on return.
 */
package com.talnelio.hotfm;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The launcher and the parent of the station screens: the list of stations, the status that
 * their Play and Stop buttons write, and the favourites list.
 */
public class MainActivity extends Activity {

	// The station screens in the order of the "stations" array.
	static final Class<?>[] STATIONS = { KarachiActivity.class, QuettaActivity.class,
			ChitralActivity.class, HyderabadActivity.class, NawabshahActivity.class,
			NausheraActivity.class, BadinActivity.class, DaduActivity.class,
			LarkanaActivity.class, JacobabadActivity.class, ShikarpuActivity.class,
			MirpurkhasActivity.class, SangharActivity.class, MithiActivity.class,
			MultanActivity.class, LayyahActivity.class };

	private TextView station_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// FaviorateFragment only reads the fav table, so it is created here before its first read.
		SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("favlist", MODE_PRIVATE, null);
		// IF NOT EXISTS makes this a no-op after the first launch, so saved favourites survive
		// every later onCreate.
		db.execSQL("CREATE TABLE IF NOT EXISTS fav(favname VARCHAR);");
		db.close();

		station_txt = (TextView) findViewById(R.id.stationTxt);

		ListView station_list = (ListView) findViewById(R.id.stationList);
		station_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.stations)));
		station_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes STATIONS directly, so the array and R.array.stations must
				// keep the same length and order; a longer string array would throw
				// ArrayIndexOutOfBoundsException. For example, position 12 opens SangharActivity.
				startActivity(new Intent(MainActivity.this, STATIONS[position]));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The default shows until a station screen writes a status, as on a fresh install; Stop
		// writes this same text back.
		station_txt.setText(getSharedPreferences(ChitralActivity.PREFS_NAME, MODE_PRIVATE)
				.getString("station", ">> Select Station <<"));
		// Placed again so that favourites added on a station screen show on return.
		getFragmentManager().beginTransaction().replace(R.id.favContainer, new FaviorateFragment()).commit();
	}
}
