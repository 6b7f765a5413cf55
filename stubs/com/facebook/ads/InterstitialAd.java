// Stand-in for Facebook Audience Network com.facebook.ads.InterstitialAd: no network; loadAd()
// reports onAdLoaded on the main thread; show() opens a full-screen placeholder labelled "Ad"
// that a tap or Back closes.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import adplaceholder.Placeholder;

public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private Dialog dialog;

    /**
     * The placement ID is ignored here; Audience Network requests its ad by it.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Loading never fails here, so onError is never called.
                if (adListener != null) {
                    loaded = true;
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        dialog = Placeholder.showFullScreen(context, 0xFF3B5998, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null) {
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
        }
        return true;
    }

    public void destroy() {
        adListener = null;
        loaded = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
