// Stand-in for Facebook Audience Network com.facebook.ads.AdView: no network; loadAd() fills the
// view with a plain placeholder banner labelled "Ad" and reports onAdLoaded on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import adplaceholder.Placeholder;

public class AdView extends FrameLayout implements Ad {
    private final AdSize adSize;
    private AdListener adListener;

    /**
     * The placement ID is ignored here; Audience Network requests its ad by it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Loading never fails here, so onError is never called.
                if (adListener == null) {
                    return;
                }
                TextView placeholder = Placeholder.view(getContext(), 0xFF3B5998);
                removeAllViews();
                addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (adSize.height * getResources().getDisplayMetrics().density)));
                adListener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
