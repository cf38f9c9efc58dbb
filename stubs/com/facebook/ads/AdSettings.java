// Stand-in for the Audience Network SDK (ads): every ad of this stand-in is a test ad already.
package com.facebook.ads;

public class AdSettings {
    /**
     * The hash is ignored here, while the SDK adds it to its list of test devices.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
