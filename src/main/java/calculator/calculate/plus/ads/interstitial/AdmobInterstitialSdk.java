/*
 * Adapts a Google Mobile Ads interstitial to IThirdPartySDK. load builds an InterstitialAd for the
 * placement, registers a listener and requests an ad. The loaded InterstitialAd object itself is
 * handed to NativeAd.onSDKSuccess, which is the object AdHelper later calls show on. The open
 * event is reported as an impression and leaving the app as a click.
 */
package calculator.calculate.plus.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialSdk implements IThirdPartySDK {
    private NativeAd nativeAd;
    private Context context;
    public AdmobInterstitialSdk(Context context, NativeAd nativeAd){
        this.nativeAd = nativeAd;
        this.context = context;
    }

    @Override
    public String sdkName() {
        return "am_ins";
    }

    @Override
    public void load(String placementId) {
        Log.i("ContentValues", "load admob_ins: "+placementId);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(placementId);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Failure is reported with an errCode prefix, so code 3 becomes "errCode3". The
                // null check guards only this callback and the load callback; the click and
                // impression callbacks call nativeAd directly.
                Log.i("ContentValues", "load admob_ins 失败: "+i);
                if (nativeAd!=null) {
                    nativeAd.onSDKFailed("errCode" + i);
                }

            }

            @Override
            public void onAdLeftApplication() {
                nativeAd.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                if (nativeAd != null) {
                    nativeAd.onSDKSuccess(interstitialAd);
                }
            }

            @Override
            public void onAdOpened() {
                // The impression is counted when the interstitial opens, which follows AdHelper
                // calling show, not when it loads.
                nativeAd.onAdImpression();
                Log.i("ContentValues", "展示admob广告 ");
            }
        });
        interstitialAd.loadAd(interstitialRequest);
    }
}
