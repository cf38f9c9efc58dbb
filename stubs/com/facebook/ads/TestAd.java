// Stand-in for the Audience Network SDK (ads): what its ads share. A load serves a test ad,
// reported to the listener on the main looper, as the SDK reports a finished request.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

abstract class TestAd implements Ad {
    final Context context;
    final String placementId;
    final Handler handler = new Handler(Looper.getMainLooper());
    AdListener listener;
    private boolean loaded;

    TestAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Always succeeds and never calls onError, whereas the SDK sends a network request that can
     * fail.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(TestAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }
}
