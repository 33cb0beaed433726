/*
 * Only sets fields, so all behaviour comes from ChitralActivity; the ring test checks title, link
 * and neighbours through this screen.
 */
package com.talnelio.hotfm;

/**
 * The Multan 88 screen: ChitralActivity with this station's values.
 */
public class MultanActivity extends ChitralActivity {

	public MultanActivity() {
		strStationName = "Multan 88";
		strTitle = "MULTAN";
		intIcon = R.drawable.fm88;
		strAudioLink = "203.0.113.10:8080/";
		prevActivity = MithiActivity.class;
		nextActivity = LayyahActivity.class;
	}
}
