/*
 * Adapts an Audience Network interstitial to IThirdPartySDK. load creates the InterstitialAd for
 * the placement, wires a listener that maps load, error, click and display events onto NativeAd,
 * and starts the request. On success, the InterstitialAd itself goes to onSDKSuccess so the caller
 * can show it.
 */
package calculator.calculate.plus.ads.interstitial;

import android.content.Context;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialSdk implements IThirdPartySDK {
    private NativeAd nativeAd;
    private Context context;
    public FacebookInterstitialSdk(Context context, NativeAd nativeAd){
        this.nativeAd = nativeAd;
        this.context = context;
    }
    @Override
    public String sdkName() {
        return "fb_ins";
    }

    @Override
    public void load(String placementId) {

        final InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener(){
            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the ad is destroyed and its listener removed. The failure is then
                // reported with an empty message, so no error text reaches NativeAd.
                if(interstitialAd !=null){
                    interstitialAd.setAdListener(null);
                    interstitialAd.destroy();
                }
                nativeAd.onSDKFailed("");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAd.onSDKSuccess(interstitialAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                nativeAd.onAdClicked();
            }

            // Impressions are reported from onInterstitialDisplayed below, not from this callback.
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                nativeAd.onAdImpression();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
