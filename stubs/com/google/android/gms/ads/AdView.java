// Stand-in for the ad SDK's banner view: ads need ad servers that can't be reached here.
// A plain empty View that a layout can hold; it loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
