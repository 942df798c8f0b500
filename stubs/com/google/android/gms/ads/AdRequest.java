// Stand-in for the Mobile Ads SDK's AdRequest (carries nothing).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
