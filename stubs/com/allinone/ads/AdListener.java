// Stand-in for the "allinone" ad-mediation SDK's com.allinone.ads.AdListener: mediated ad events.
package com.allinone.ads;

public interface AdListener {
    void onLoggingImpression(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, String error);

    void onAdLoaded(Ad ad);
}
