/*
 * Covers the splash's two paths. With storage granted, it sets up both ads, starts MainActivity
 * once after about three seconds and then finishes. With storage denied, the first start requests
 * both permissions, and a later start with no rationale shows a dialog whose OK opens this app's
 * settings. The result from settings then either ends the splash with a toast or, once granted,
 * goes on. With a rationale, OK requests the permissions again. clickOk presses the newest
 * dialog's positive button and idles the main looper.
 */
package com.seltetra.theme_keyboard.fallove.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.seltetra.theme_keyboard.fallove.AppTestBase;
import com.seltetra.theme_keyboard.fallove.PreFixAdload.AdLoaded;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenTest extends AppTestBase {
    /**
     * assertArrayEquals compares element by element, so this order must match the order the splash
     * requests them in.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedOpensMainActivityOnceAfterThreeSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Both ad objects exist right after setup, before any delay passes.
        assertTrue(AdLoaded.FbInterstitialAd != null && AdLoaded.nativeBannerAd != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // At 2.9 s nothing has started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A second loadNextData call must not lead to a second start, and the null check below
        // confirms that only one MainActivity intent was recorded.
        splash.loadNextData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The splash finishes itself after handing over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstDenialAsksForBothThenSettingsDialogOpensAppSettings() {
        shadowOf(app).denyPermissions(STORAGE);
        // On the first start, with no rationale flag, the permissions are requested directly and
        // no dialog is shown.
        ActivityController<SplashScreen> first = Robolectric.buildActivity(SplashScreen.class).setup();
        assertArrayEquals(STORAGE, shadowOf(first.get()).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());

        // Asked before, no rationale: the settings dialog; OK opens this app's settings.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        clickOk();
        // The dialog's OK starts settings for a result, so it is read from the for-result list.
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The package URI makes settings open on this app's detail page.
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // Back from settings still denied: a toast and the splash ends.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The toast text, leading space included, must match exactly.
        assertEquals(" Sorry, Unable to get Permission", latestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedInSettingsGoesOn() {
        shadowOf(app).denyPermissions(STORAGE);
        Robolectric.buildActivity(SplashScreen.class).setup();
        // A second start after the first request reaches the settings dialog, as in the previous
        // test.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        clickOk();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(app).grantPermissions(STORAGE);
        // The result code is CANCELED, yet the splash goes on, so the granted state decides the
        // outcome rather than the code.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The same three-second delay then leads to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rationaleDialogAsksAgain() {
        shadowOf(app).denyPermissions(STORAGE);
        // With a rationale to show, the splash shows its dialog and requests nothing until OK is
        // pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        clickOk();
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Asking again keeps the splash open.
        assertFalse(splash.isFinishing());
    }

    private static void clickOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
