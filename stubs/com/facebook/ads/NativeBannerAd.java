// Stand-in for the Audience Network SDK (ads): a native banner with plain test texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives fixed texts built from the placement id and always a call to action, unlike the Audience
 * Network SDK, whose texts come from the ad it loaded.
 */
public class NativeBannerAd extends TestAd {
    private final List<View> registered = new ArrayList<>();

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getAdvertiserName() {
        return "Test ad " + placementId;
    }

    public String getAdBodyText() {
        return "A test ad served for placement " + placementId;
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    /** The clickable views report clicks to the listener until unregisterView. */
    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
        registered.addAll(clickableViews);
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeBannerAd.this);
                    }
                }
            });
        }
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        for (View clickable : registered) {
            clickable.setOnClickListener(null);
        }
        registered.clear();
    }
}
