// Stand-in for the "allinone" ad-mediation SDK's com.allinone.ads.NativeAd: loadAd() asks the
// third-party adapters in the order given, each with this unit id, moves on when one fails,
// reports the first that loads through onAdLoaded (its ad from getAdObject()), and reports
// onError with the last failure when none does.
package com.allinone.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private final String unitId;
    private IThirdPartySDK[] sdks = new IThirdPartySDK[0];
    private AdListener adListener;
    private Object adObject;
    private int current;

    public NativeAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public NativeAd setThirdPartySDKs(IThirdPartySDK[] sdks) {
        this.sdks = sdks;
        return this;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        current = -1;
        loadNext("no ad network");
    }

    private void loadNext(String error) {
        current++;
        if (current < sdks.length) {
            sdks[current].load(unitId);
        } else if (adListener != null) {
            adListener.onError(this, error);
        }
    }

    public Object getAdObject() {
        return adObject;
    }

    public void onSDKSuccess(Object ad) {
        adObject = ad;
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public void onSDKFailed(String error) {
        loadNext(sdks[current].sdkName() + ": " + error);
    }

    public void onAdClicked() {
        if (adListener != null) {
            adListener.onAdClicked(this);
        }
    }

    public void onAdImpression() {
        if (adListener != null) {
            adListener.onLoggingImpression(this);
        }
    }
}
