/*
 * Sets the inherited fields; Next wraps round to Karachi, the first entry of
 * MainActivity.STATIONS, so Previous and Next form a ring.
 */
package com.talnelio.hotfm;

/**
 * The Layyah 89 screen: ChitralActivity with this station's values.
 */
public class LayyahActivity extends ChitralActivity {

	public LayyahActivity() {
		strStationName = "Layyah 89";
		strTitle = "LAYYAH";
		intIcon = R.drawable.fm89;
		strAudioLink = "203.0.113.10:8082/";
		prevActivity = MultanActivity.class;
		nextActivity = KarachiActivity.class;
	}
}
