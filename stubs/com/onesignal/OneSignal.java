// Stand-in for the OneSignal push SDK, which needs Google Play services and a push server: init()
// keeps the received-handler, where the push side (here a test or the start) hands it each push.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static NotificationReceivedHandler notificationReceivedHandler;

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationReceivedHandler handler;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Only keeps the handler; the SDK also registers the device for pushes here.
         */
        public void init() {
            notificationReceivedHandler = handler;
        }
    }
}
