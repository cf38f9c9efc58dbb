// Stand-in for Crashlytics, a Fabric kit for crash reports, which is not served.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
