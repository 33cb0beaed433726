/*
 * Sets the inherited fields at construction; Previous wraps round to Layyah, the last entry of
 * MainActivity.STATIONS, closing the ring.
 */
package com.talnelio.hotfm;

/**
 * The Karachi 105 screen: ChitralActivity with this station's values.
 */
public class KarachiActivity extends ChitralActivity {

	public KarachiActivity() {
		strStationName = "Karachi 105";
		strTitle = "KARACHI";
		intIcon = R.drawable.fm105;
		strAudioLink = "203.0.113.10:8010/";
		prevActivity = LayyahActivity.class;
		nextActivity = QuettaActivity.class;
	}
}
