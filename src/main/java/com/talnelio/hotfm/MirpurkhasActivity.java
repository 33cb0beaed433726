/*
 * Gives ChitralActivity its values through the constructor; Previous opens ShikarpuActivity and
 * Next Sanghar, matching the station list order.
 */
package com.talnelio.hotfm;

/**
 * The Mirpurkhas 98 screen: ChitralActivity with this station's values.
 */
public class MirpurkhasActivity extends ChitralActivity {

	public MirpurkhasActivity() {
		strStationName = "Mirpurkhas 98";
		strTitle = "MIRPURKHAS";
		intIcon = R.drawable.fm98;
		strAudioLink = "203.0.113.10:8060/";
		prevActivity = ShikarpuActivity.class;
		nextActivity = SangharActivity.class;
	}
}
