// Stand-in for the OneSignal push SDK: the content of a push.
package com.onesignal;

public class OSNotificationPayload {
    public String launchURL;
}
