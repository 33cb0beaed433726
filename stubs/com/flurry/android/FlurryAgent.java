// Stand-in for the analytics SDK: no served version has onStartSession(Context, String), and
// analytics would send to servers that can't be reached here. Both calls do nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
