/*
 * Sets the inherited fields; Next opens ChitralActivity itself, which serves as the Chitral screen
 * as well as the base class.
 */
package com.talnelio.hotfm;

/**
 * The Quetta 105 screen: ChitralActivity with this station's values.
 */
public class QuettaActivity extends ChitralActivity {

	public QuettaActivity() {
		strStationName = "Quetta 105";
		strTitle = "QUETTA";
		intIcon = R.drawable.fm105;
		strAudioLink = "203.0.113.10:8020/";
		prevActivity = KarachiActivity.class;
		nextActivity = ChitralActivity.class;
	}
}
