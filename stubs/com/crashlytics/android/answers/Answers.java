// Stand-in for Answers, a Fabric kit for app events, which is not served.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
