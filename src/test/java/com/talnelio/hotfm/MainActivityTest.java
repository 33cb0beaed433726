/*
 * Robolectric tests of the launcher. A fresh start shows sixteen stations, the default status and
 * a hidden favourites list, and a tap opens the screen at that position. Rows and a status written
 * from outside show after a pause and resume, and a favourite opens its station.
 */
package com.talnelio.hotfm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * getNextStartedActivity also removes the Intent it returns, so each call checks the next
	 * start in order.
	 */
	String started(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launchesOnAFreshInstall() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView stations = main.findViewById(R.id.stationList);
		assertEquals(16, stations.getAdapter().getCount());
		assertEquals(">> Select Station <<", ((TextView) main.findViewById(R.id.stationTxt)).getText().toString());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.listViewFromDB).getVisibility());
		// An empty fav table gives both the hidden list and this toast.
		assertEquals("No Station Added", ShadowToast.getTextOfLatestToast());
		// Position 12 is SangharActivity in STATIONS; the view argument may be null here.
		stations.performItemClick(null, 12, 12);
		assertEquals(SangharActivity.class.getName(), started(main));
	}

	@Test
	public void favouritesAndStatusFromAStationScreenShowOnReturnAndOpenTheirScreen() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		SQLiteDatabase db = main.openOrCreateDatabase("favlist", 0, null);
		db.execSQL("INSERT INTO fav VALUES(?);", new Object[] { "Dadu 99" });
		db.execSQL("INSERT INTO fav VALUES(?);", new Object[] { "Layyah 89" });
		db.close();
		main.getSharedPreferences("MyPreferencesFile", 0).edit().putString("station", ">> now playing Dadu 99 <<").commit();
		// Pausing then resuming reruns onResume, which rereads the status and places a new
		// fragment that reads the new rows.
		controller.pause().resume();

		assertEquals(">> now playing Dadu 99 <<", ((TextView) main.findViewById(R.id.stationTxt)).getText().toString());
		ListView favourites = main.findViewById(R.id.listViewFromDB);
		assertEquals(View.VISIBLE, favourites.getVisibility());
		assertEquals(2, favourites.getAdapter().getCount());
		// Row 1 is Layyah 89, the second insert, so the list keeps insert order and a name opens
		// the screen of that station.
		favourites.performItemClick(null, 1, 1);
		assertEquals(LayyahActivity.class.getName(), started(main));
	}
}
