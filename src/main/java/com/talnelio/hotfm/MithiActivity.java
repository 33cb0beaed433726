/*
 * Fills the inherited fields before onCreate; Previous goes to Sanghar and Next to Multan, its
 * neighbours in MainActivity.STATIONS.
 */
package com.talnelio.hotfm;

/**
 * The Mithi 105 screen: ChitralActivity with this station's values.
 */
public class MithiActivity extends ChitralActivity {

	public MithiActivity() {
		strStationName = "Mithi 105";
		strTitle = "MITHI";
		intIcon = R.drawable.fm105;
		strAudioLink = "203.0.113.10:8070/";
		prevActivity = SangharActivity.class;
		nextActivity = MultanActivity.class;
	}
}
