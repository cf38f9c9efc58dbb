// Stand-in for the OneSignal push SDK: a push as it reaches the app.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
    public int androidNotificationId;
}
