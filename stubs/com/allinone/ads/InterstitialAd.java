// Stand-in for the "allinone" ad-mediation SDK's com.allinone.ads.InterstitialAd: the SDK's own
// interstitial. This offline stand-in serves none; only the adapters' ads are delivered.
package com.allinone.ads;

public abstract class InterstitialAd implements Ad {
    public abstract void show();
}
