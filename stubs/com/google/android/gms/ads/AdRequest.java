// Stand-in for the ad SDK's request: ads need ad servers that can't be reached here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
