/*
 * Fills the inherited fields before onCreate; Previous opens Jacobabad and Next Mirpurkhas,
 * following MainActivity.STATIONS order.
 */
package com.talnelio.hotfm;

/**
 * The Shikarpur 105.4 screen: ChitralActivity with this station's values.
 */
public class ShikarpuActivity extends ChitralActivity {

	public ShikarpuActivity() {
		strStationName = "Shikarpur 105.4";
		strTitle = "SHIKARPUR";
		intIcon = R.drawable.fm105_4;
		strAudioLink = "203.0.113.10:8050/";
		prevActivity = JacobabadActivity.class;
		nextActivity = MirpurkhasActivity.class;
	}
}
