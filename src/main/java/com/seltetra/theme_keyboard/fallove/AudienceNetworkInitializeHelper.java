/*
 * A single static entry point that calls AudienceNetworkAds.initialize only while isInitialized
 * reports false, then logs the flag read back after that call.
 */
package com.seltetra.theme_keyboard.fallove;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Initialises the Audience Network SDK once, from the application's main process.
 */
public class AudienceNetworkInitializeHelper {

    public static void initialize(Context context) {
        // A later call finds the flag already set and skips both the initialisation and the log
        // line.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context);
            Log.w("msg", "AudienceNetwork initialized=" + AudienceNetworkAds.isInitialized(context));
        }
    }
}
