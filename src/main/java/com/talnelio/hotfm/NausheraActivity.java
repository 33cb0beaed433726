/*
 * Sets the inherited fields; the 105.6 station uses the fm105_6 icon, and Previous and Next follow
 * MainActivity.STATIONS order.
 */
package com.talnelio.hotfm;

/**
 * The Naushera Feroz 105.6 screen: ChitralActivity with this station's values.
 */
public class NausheraActivity extends ChitralActivity {

	public NausheraActivity() {
		strStationName = "Naushera Feroz 105.6";
		strTitle = "NAUSHERA FEROZ";
		intIcon = R.drawable.fm105_6;
		strAudioLink = "203.0.113.10:8034/";
		prevActivity = NawabshahActivity.class;
		nextActivity = BadinActivity.class;
	}
}
