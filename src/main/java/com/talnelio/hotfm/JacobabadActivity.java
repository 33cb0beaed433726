package com.talnelio.hotfm;

/**
 * The Jacobabad 98 screen: ChitralActivity with this station's values.
 */
public class JacobabadActivity extends ChitralActivity {

	public JacobabadActivity() {
		strStationName = "Jacobabad 98";
		strTitle = "JACOBABAD";
		intIcon = R.drawable.fm98;
		strAudioLink = "203.0.113.10:8048/";
		prevActivity = LarkanaActivity.class;
		nextActivity = ShikarpuActivity.class;
	}
}
