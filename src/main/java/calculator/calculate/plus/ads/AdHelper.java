/*
 * Builds two ad requests, one for a full-screen interstitial and one for a banner. Each creates a
 * NativeAd for a fixed unit id, gives it an array of adapter objects from the banner and
 * interstitial packages, attaches a listener and calls loadAd. The adapters report back into that
 * same NativeAd through onSDKSuccess and onSDKFailed. The listener's onAdLoaded then reads
 * getAdObject and acts only on the concrete ad types those adapters hand over. Errors are only
 * logged, so a failed load leaves the screen unchanged.
 */
package calculator.calculate.plus.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import calculator.calculate.plus.ads.banner.AdmobBannerSdk;
import calculator.calculate.plus.ads.banner.FacebookBannerSdk;
import calculator.calculate.plus.ads.interstitial.AdmobInterstitialSdk;
import calculator.calculate.plus.ads.interstitial.FacebookInterstitialSdk;
import calculator.calculate.plus.ads.interstitial.TcashInterstitialSdk;

import com.allinone.ads.Ad;
import com.allinone.ads.AdListener;
import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.d.a.a.a.e.c_2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {
    /**
     * 展示插屏广告
     */
    public static void showInterstitialAd(final Context context){
        String unitId = "15229_37936";
        if(TextUtils.isEmpty(unitId)){
            Toast.makeText(context,"广告位不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // nativeAd is final because the anonymous listener below reads it after loading completes.
        // The same instance is passed into every adapter so that their success and failure calls
        // report to it.
        final NativeAd nativeAd = new NativeAd(context, unitId);
        // The Tcash adapter needs an Activity, so this cast throws ClassCastException if context
        // is not one, for example an application context. The banner path has no such cast.
        nativeAd.setThirdPartySDKs(new IThirdPartySDK[]{new FacebookInterstitialSdk(context, nativeAd),
                new AdmobInterstitialSdk(context, nativeAd)
                , new TcashInterstitialSdk((Activity) context, nativeAd)
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, String error) {
                        Log.e("BusinessDebug", "loadInterstitialAd error:"+error);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.e("BusinessDebug", "loadInterstitialAd onAdLoaded:");
                        // The first two branches match the objects the interstitial adapters pass
                        // to onSDKSuccess: the Google InterstitialAd and the Facebook one. Any
                        // other type, including the empty String the Tcash adapter passes, matches
                        // no branch and nothing is shown.
                        Object object = nativeAd.getAdObject();
                        if (object != null) {
                            if (object instanceof InterstitialAd) {
                                ((InterstitialAd) object).show();

                            } else if (object instanceof com.facebook.ads.InterstitialAd) {
                                c_2.b();
                                ((com.facebook.ads.InterstitialAd) object).show();

                            }else if (object instanceof com.allinone.ads.InterstitialAd) {
                                ((com.allinone.ads.InterstitialAd) object).show();
                            }

                        }
                    }
                });
        // Loading starts only after the adapters and the listener are attached to nativeAd.
        nativeAd.loadAd();
    }


    /**
     * 展示Banner广告
     */
    public static void showBannerAd(final Context context, final FrameLayout container){
        String unitId = "15229_91700";
        if(TextUtils.isEmpty(unitId)){
            Toast.makeText(context,"广告位不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        final NativeAd nativeAd = new NativeAd(context, unitId);
        nativeAd.setThirdPartySDKs(new IThirdPartySDK[]{
                new AdmobBannerSdk(context, nativeAd),
                new FacebookBannerSdk(context, nativeAd)
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, String error) {
                        Log.e("BusinessDebug", "error:"+error);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Only the two banner view types are accepted. Any other object returns
                        // early and leaves the container's current children in place.
                        Object object = nativeAd.getAdObject();
                        if (object != null) {
                            ViewGroup adView = null;
                            if (object instanceof AdView) {
                                adView = (AdView) object;
                            } else if (object instanceof com.facebook.ads.AdView) {
                                adView = (com.facebook.ads.AdView) object;
                            }else{
                                return;
                            }
                            // Clearing first keeps a single banner in the container when this
                            // method runs again for the same layout.
                            container.removeAllViews();
                            container.addView(adView,0);
                        }
                    }
                });
        nativeAd.loadAd();
    }
}
