// Stand-in for the "allinone" ad-mediation SDK's com.allinone.ads.IThirdPartySDK: one ad network
// adapter, which reports back to its NativeAd through onSDKSuccess/onSDKFailed.
package com.allinone.ads;

public interface IThirdPartySDK {
    String sdkName();

    void load(String placementId);
}
