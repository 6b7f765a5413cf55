/*
 * Adapts an Audience Network banner to IThirdPartySDK. load creates a 50-height AdView for the
 * placement and attaches a listener that forwards success, error, click and impression to the
 * shared NativeAd. It then starts loading.
 */
package calculator.calculate.plus.ads.banner;

import android.content.Context;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBannerSdk implements IThirdPartySDK {
    private Context context;
    /**
     * The size is fixed here; AdHelper adds the resulting view to its FrameLayout without resizing
     * it.
     */
    private AdSize adSize= AdSize.BANNER_HEIGHT_50;
    public FacebookBannerSdk(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.context = context;
    }
    private NativeAd nativeAd;
    @Override
    public String sdkName() {
        return "fb_ban";
    }

    @Override
    public void load(String placementId) {
        final AdView adView = new AdView(context, placementId, adSize);
        // The listener is built and set before loadAd, so the load result always has a receiver.
        final com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the view is torn down before the failure is reported. The error message
                // text becomes the failure string.
                if(adView!=null){
                    adView.setAdListener(null);
                    adView.destroy();
                }
                nativeAd.onSDKFailed(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Unlike the Admob banner adapter, this one does not detach the view from a
                // parent, because the view is created in this call and not attached anywhere
                // before this point.
                nativeAd.onSDKSuccess(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {
                nativeAd.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                nativeAd.onAdImpression();
            }
        };
        adView.setAdListener(adListener);
        adView.loadAd();
    }
}
