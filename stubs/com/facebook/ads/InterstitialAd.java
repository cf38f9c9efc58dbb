// Stand-in for the Audience Network SDK (ads): a full-screen ad; showing it reports it displayed,
// then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends TestAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * No screen opens. The SDK reports dismissed only after the user closes the ad.
     */
    public boolean show() {
        final InterstitialAdListener shown = (InterstitialAdListener) listener;
        if (!isAdLoaded() || shown == null) {
            return false;
        }
        handler.post(new Runnable() {
            public void run() {
                shown.onInterstitialDisplayed(InterstitialAd.this);
            }
        });
        handler.post(new Runnable() {
            public void run() {
                shown.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
