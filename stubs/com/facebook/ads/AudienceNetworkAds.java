// Stand-in for the Audience Network SDK (ads): its initialisation and the ads-process check.
package com.facebook.ads;

import android.app.Application;
import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    /** True only in a process of this app other than its main one, such as the SDK's own. */
    public static boolean isInAdsProcess(Context context) {
        String process = Application.getProcessName();
        return process != null && process.startsWith(context.getPackageName() + ":");
    }

    public static void initialize(Context context) {
        // Only sets the flag; the SDK sets itself up here.
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
