/*
 * Keeps a single Audience Network interstitial in static state and coordinates loading and showing
 * it for any activity. loadAd, and isreadytoShowAd when nothing is ready, call loadFbInt, which
 * swaps in a fresh InterstitialAd and starts its load. isAdLoaded polls the ad object itself, and
 * showAd displays the ad only once it has loaded. showAd stores a callback in myadfinish, which
 * the display listener invokes when the ad is dismissed or fails, so the caller can continue
 * afterwards. The class also holds shared path strings under external storage.
 */
package com.seltetra.theme_keyboard.fallove.PreFixAdload;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeBannerAd;
import com.seltetra.theme_keyboard.fallove.utils.Utils;

import java.io.File;

import my.photo.picture.keyboard.keyboard.theme.fallove.R;

public class AdLoaded {

    public static boolean isFbIntAdLoaded, isFbbannerNativeAdLoaded;
    public static InterstitialAd FbInterstitialAd;
    public static NativeBannerAd nativeBannerAd;
    /**
     * Set by showAd and read by the listener that showInterstitial attaches. A later showAd
     * overwrites it, so only the most recent caller is notified.
     */
    public static adfinish myadfinish;

    public interface adfinish {
        void adfinished();
    }

    public static String fb_AdTestDeviceId = "YOUR_TEST_DEVICE_ID";
    public static String url = "http://themes-service.example/www/SelteTra/getRecommendedThemes.php";
    public static String main_app_link_service = "http://themes-service.example/www/SelteTra/getMainApp.php";
    /**
     * Resolved once at class load as the external storage root, then DCIM, then a hidden directory
     * named .databases.
     */
    public static String databasefile_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + File.separator + ".databases";
    /**
     * Also resolved at class load. It points at a dot-prefixed folder under Android/data with a
     * hidden .fontstyle subfolder, and the trailing separator lets callers append a file name
     * directly.
     */
    public static String fontfile_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + "." + "My Photo Keyboard Data" + "/" + ".fontstyle/";


    public static void loadAd(Activity activity) {

        Log.w("msg", "loadAd-------------------------");
        AdSettings.addTestDevice(fb_AdTestDeviceId);
        loadFbInt(activity);

    }

    /**
     * Reads the ad object's own loaded state rather than isFbIntAdLoaded. It returns false until
     * the first loadFbInt call has created an instance.
     */
    public static boolean isAdLoaded(Activity activity) {
        Log.w("msg", "isAdLoaded-------------------------");
        if (FbInterstitialAd != null && FbInterstitialAd.isAdLoaded()) {
            Log.w("msg", "FbInterstitialAd-------------------------");
            return true;
        } else return false;
    }

    /**
     * When no ad is loaded this does nothing, so myadfinish1 is not called and the caller must
     * continue on its own.
     */
    public static void showAd(Activity activity, adfinish myadfinish1) {

        myadfinish = myadfinish1;

        if (FbInterstitialAd != null && FbInterstitialAd.isAdLoaded()) {
            showInterstitial(activity);
        }

    }

    private static void showInterstitial(Activity activity) {
        if (FbInterstitialAd != null && FbInterstitialAd.isAdLoaded()) {
            Log.w("msg", " showInterstitial FbInterstitialAd-------------------------");
            // This listener replaces the one set in loadFbInt, so isFbIntAdLoaded is no longer
            // updated for this instance. Both dismissal and error hand control back through
            // myadfinish.
            FbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    Log.w("msg", " onInterstitialDismissed-----------------------");
                    myadfinish.adfinished();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.w("msg", " onError-----------------------" + adError.getErrorMessage());
                    myadfinish.adfinished();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }


                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            FbInterstitialAd.show();
        } else myadfinish.adfinished();
    }

    public static boolean isreadytoShowAd(Activity activity) {
        Log.w("msg", " isreadytoShowAd-----------------------");
        activity.getSharedPreferences(Utils.THEME_AD_PREFS, Activity.MODE_PRIVATE);

            // When nothing is loaded, this starts a fresh load and returns false. Because
            // loadFbInt destroys the current instance, calling this repeatedly while a load is
            // pending restarts that load each time.
            if (isAdLoaded(activity)) {
                return true;
            } else {
                loadAd(activity);
                return false;
            }


    }


    /**
     * Each call destroys the previous instance and creates a new one. Any listener attached by
     * showInterstitial stays with the old one.
     */
    public static void loadFbInt(Activity activity) {
        AdSettings.addTestDevice(fb_AdTestDeviceId);

        if (FbInterstitialAd != null) {
            FbInterstitialAd.destroy();
        }
        FbInterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_intdustrial));

        FbInterstitialAd.loadAd();


        // This listener only keeps isFbIntAdLoaded in step with load success or error for this
        // instance. It stays attached until showInterstitial replaces it.
        FbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.w("msg", "Fb_OnError_Sticker=" + adError.getErrorMessage());
                isFbIntAdLoaded = false;

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.w("msg", "Fb_OnAdLoaded=");
                isFbIntAdLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

    }


}
