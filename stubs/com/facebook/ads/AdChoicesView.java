// Stand-in for the Audience Network SDK (ads): the AdChoices mark shown on a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    /**
     * Ignores ad and expandable and shows fixed text instead of the SDK's icon.
     */
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
