/*
 * Adapts a further interstitial source, reached through the static call in load, to
 * IThirdPartySDK. It is the only adapter here that needs an Activity rather than a Context. Its
 * success path fires on display: the callback logged as displayed passes an empty String to
 * onSDKSuccess and then reports an impression, so no showable object reaches the caller.
 */
package calculator.calculate.plus.ads.interstitial;

import android.app.Activity;
import android.util.Log;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;

public class TcashInterstitialSdk  implements IThirdPartySDK {
    private NativeAd nativeAd;
    private Activity activity;
    public TcashInterstitialSdk(Activity activity, NativeAd nativeAd){
        this.nativeAd = nativeAd;
        this.activity = activity;
    }

    @Override
    public String sdkName() {
        return "tcash_ins";
    }

    @Override
    public void load(String placementId) {
        Log.i("ContentValues", "load Tcash_ins: "+placementId);
        // The callback object's methods map to outcomes as their log text shows. There is one
        // success-with-impression path, three failure paths with distinct messages, and a close
        // path that reports nothing.
        i.a.a.b_2.a(activity, placementId, new i.a.a.a_2() {

            @Override
            public void a() {
                Log.v("tcash_ins", "TcashInterstitialAd onAdDisplayed");

                if(nativeAd!=null){
                    // The success object is an empty String, which matches none of the types
                    // AdHelper's onAdLoaded checks before calling show.
                    nativeAd.onSDKSuccess("");
                    nativeAd.onAdImpression();
                }
            }

            @Override
            public void a(int errCode) {
                Log.v("tcash_ins", "TcashInterstitialAd onAdError");
                if(nativeAd!=null){
                    // Error codes get the same errCode prefix as in the Admob interstitial
                    // adapter, so 2 becomes "errCode2".
                    nativeAd.onSDKFailed("errCode"+errCode);
                }
            }

            @Override
            public void b() {
                Log.v("tcash_ins", "TcashInterstitialAd onAdNotAvailable");
                if(nativeAd!=null){
                    nativeAd.onSDKFailed("NotAvailable");
                }
            }

            @Override
            public void c() {
                Log.v("tcash_ins", "TcashInterstitialAd onAdNotLoaded");
                if(nativeAd!=null){
                    nativeAd.onSDKFailed("NotLoaded");
                }
            }

            @Override
            public void d() {
                Log.v("tcash_ins", "TcashInterstitialAd onAdClosed");
            }
        });
    }
}
