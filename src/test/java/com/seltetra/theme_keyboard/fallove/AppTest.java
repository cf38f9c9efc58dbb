/*
 * Tests what the application sets up at launch and how its push handler treats notifications. The
 * first test checks the application class, that a notification-received handler is installed and
 * that the ad SDK reports itself initialised. It also checks that the launcher intent opens
 * SplashScreen with its icon. The second test posts two notifications and feeds the handler one
 * push that points at the keyboard's store page, first before and then after the keyboard is
 * installed.
 */
package com.seltetra.theme_keyboard.fallove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.seltetra.theme_keyboard.fallove.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import my.photo.picture.keyboard.keyboard.theme.fallove.R;

public class AppTest extends AppTestBase {

    @Test
    public void appStartsFromItsManifest() {
        assertTrue(app instanceof mApp);
        assertNotNull(OneSignal.notificationReceivedHandler);
        assertTrue(AudienceNetworkAds.isInitialized(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        // setup drives create, start and resume, so the splash layout is inflated before
        // findViewById runs.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.splash_icon));
    }

    @Test
    public void pushForAnInstalledAppIsCancelled() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(7, new Notification());
        notifications.notify(8, new Notification());
        OSNotification push = new OSNotification();
        push.androidNotificationId = 7;
        push.payload.launchURL = "https://play.google.com/store/apps/details?id=" + KEYBOARD;

        OneSignal.notificationReceivedHandler.notificationReceived(push);
        // The keyboard is not installed yet, so neither notification is cancelled.
        assertEquals(2, shadowOf(notifications).size());

        installKeyboard(false, false);
        OneSignal.notificationReceivedHandler.notificationReceived(push);
        // The count drops from 2 to 0, so both notifications are cancelled, not only the push's id
        // 7.
        assertEquals(0, shadowOf(notifications).size());
    }
}
