/*
 * Fills the inherited fields in the constructor, which runs before onCreate; Previous leads to
 * Naushera, Next to Dadu.
 */
package com.talnelio.hotfm;

/**
 * The Badin 105 screen: ChitralActivity with this station's values.
 */
public class BadinActivity extends ChitralActivity {

	public BadinActivity() {
		strStationName = "Badin 105";
		strTitle = "BADIN";
		intIcon = R.drawable.fm105;
		strAudioLink = "203.0.113.10:8036/";
		prevActivity = NausheraActivity.class;
		nextActivity = DaduActivity.class;
	}
}
