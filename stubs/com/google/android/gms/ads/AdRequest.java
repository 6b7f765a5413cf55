// Stand-in for Google Mobile Ads (play-services-ads 19.x) com.google.android.gms.ads.AdRequest:
// the request object AdView and InterstitialAd load with. It carries nothing offline.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
