/*
 * Adapts a Google Mobile Ads banner to the IThirdPartySDK contract. load creates a standard-size
 * AdView for the given placement. The banner's listener turns load success, load failure, open and
 * leave-application events into NativeAd's success, failure, impression and click calls. The
 * context and NativeAd are fixed at construction, and each load call builds a fresh view.
 */
package calculator.calculate.plus.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerSdk implements IThirdPartySDK {
    private Context context;
    /**
     * Fixed to the standard banner size; nothing in this class changes it.
     */
    private AdSize adSize= AdSize.BANNER;

    private NativeAd nativeAd;
    public AdmobBannerSdk(Context context, NativeAd nativeAd){
        this.nativeAd = nativeAd;
        this.context = context;
    }

    @Override
    public String sdkName() {
        return "am_ban";
    }

    @Override
    public void load(String placementId) {
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(placementId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Detach from any previous parent before handing the view over
                ViewParent parent = adView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }

                // This view is what AdHelper.showBannerAd casts to AdView and adds to its
                // container. Detaching it first keeps addView from throwing IllegalStateException
                // on a view that already has a parent.
                nativeAd.onSDKSuccess(adView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed view is destroyed and its listener cleared. The numeric error code
                // becomes the failure string, so code 3 is reported as "3".
                if (adView != null) {
                    adView.setAdListener(null);
                    adView.destroy();
                }
                nativeAd.onSDKFailed(""+i);
                Log.i("BusinessDebug", "AdmobBannerAd onAdFailedToLoad: "+i);
            }

            @Override
            public void onAdOpened() {
                // An impression is reported when the banner opens, and a click when the user
                // leaves the app through it.
                nativeAd.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                nativeAd.onAdClicked();
            }

            @Override
            public void onAdClosed() {
            }
        });
        adView.loadAd(adRequest);
    }
}
