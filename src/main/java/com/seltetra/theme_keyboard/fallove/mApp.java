/*
 * Sets up process-wide services when the application starts and offers two static helpers for
 * notifications. onCreate records the singleton, enables vector drawables from resources and
 * installs a VM policy. It then starts OneSignal with a handler that removes notifications for
 * apps already on the device. Finally it initializes Audience Network, except when running inside
 * the ads process. isAppInstalled and cancelNotification back that handler.
 */
package com.seltetra.theme_keyboard.fallove;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

public class mApp extends MultiDexApplication {

    private static mApp mInstance;
    /**
     * Asks the package manager for the app's info. A NameNotFoundException means the package is
     * absent, and the method returns false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try{
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        }catch(PackageManager.NameNotFoundException e){
            return false;
        }
    }
    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
        // cancelAll runs after the single cancel, so every notification this app posted is
        // removed, not only notifyId.
        nMgr.cancelAll();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized mApp getInstance() {
        return mInstance;
    }

   @Override
    public void onCreate() {
        super.onCreate();
       mInstance = this;
        MultiDex.install(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // An unconfigured builder yields a policy with no VM checks enabled, and it replaces any
        // policy set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

       OneSignal.startInit(this)
               .setNotificationReceivedHandler(new InstalledAppNotificationHandler())
               .init();

       // The ads SDK can run in a separate process that also creates this Application. Returning
       // early there leaves Audience Network initialization to the other processes.
       if (AudienceNetworkAds.isInAdsProcess(mApp.this)) {
           return;
       } else {
           AudienceNetworkInitializeHelper.initialize(mApp.this);
       }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    // Clears the notification when the promoted app is already installed
    private class InstalledAppNotificationHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            // Strips the web store details prefix from the launch URL to get a package name. For
            // example, a URL ending in details?id=com.example.app checks com.example.app. A URL
            // without that prefix is checked whole, and a null URL short-circuits to false.
            boolean isapppresent = notification.payload.launchURL != null && mApp.isAppInstalled(mApp.this, notification.payload.launchURL.toString().replace("https://play.google.com/store/apps/details?id=",""));
            if(isapppresent) {
                cancelNotification(mApp.this, notification.androidNotificationId);
            }
        }
    }

}
