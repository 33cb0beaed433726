/*
 * Sets ChitralActivity's fields in the constructor; Previous opens Hyderabad and Next Naushera,
 * its neighbours in the station list.
 */
package com.talnelio.hotfm;

/**
 * The Nawabshah 105.4 screen: ChitralActivity with this station's values.
 */
public class NawabshahActivity extends ChitralActivity {

	public NawabshahActivity() {
		strStationName = "Nawabshah 105.4";
		strTitle = "NAWABSHAH";
		intIcon = R.drawable.fm105_4;
		strAudioLink = "203.0.113.10:8032/";
		prevActivity = HyderabadActivity.class;
		nextActivity = NausheraActivity.class;
	}
}
