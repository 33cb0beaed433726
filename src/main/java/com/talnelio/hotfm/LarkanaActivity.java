/*
 * Supplies ChitralActivity's fields; Previous goes to Dadu and Next to Jacobabad, its neighbours
 * in MainActivity.STATIONS.
 */
package com.talnelio.hotfm;

/**
 * The Larkana 105 screen: ChitralActivity with this station's values.
 */
public class LarkanaActivity extends ChitralActivity {

	public LarkanaActivity() {
		strStationName = "Larkana 105";
		strTitle = "LARKANA";
		intIcon = R.drawable.fm105;
		strAudioLink = "203.0.113.10:8046/";
		prevActivity = DaduActivity.class;
		nextActivity = JacobabadActivity.class;
	}
}
