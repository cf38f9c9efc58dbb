/*
 * Drives MainActivity the way the app reaches it. It checks what the activity shows, what Apply
 * writes and starts, the server lookup, the gift ad and the input-method receiver. startMain runs
 * the splash for three seconds, builds MainActivity from the intent the splash started, gives it
 * window focus and settles background tasks. Tests then click views and read the started intents,
 * broadcasts, dialogs, toasts, preferences and the stored theme row. Each startMain call makes a
 * fresh MainActivity that sees the device state left by the earlier steps.
 */
package com.seltetra.theme_keyboard.fallove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.seltetra.theme_keyboard.fallove.AppTestBase;
import com.seltetra.theme_keyboard.fallove.PreFixAdload.AdLoaded;
import com.seltetra.theme_keyboard.fallove.database.ThemeDatabaseHelper;
import com.seltetra.theme_keyboard.fallove.utils.Utils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import my.photo.picture.keyboard.keyboard.theme.fallove.R;

public class MainActivityTest extends AppTestBase {
    /**
     * Action of the broadcast that Apply sends to the keyboard when the theme changes.
     */
    private static final String THEME_CHANGED = "OUT_MY_PHOTO_KEYBOARD_THEME_CHANGED";
    /**
     * Font asset that Apply copies into AdLoaded.fontfile_path. Its full path is stored in the
     * database, while only its name is broadcast.
     */
    private static final String FONT = "fallove_font.ttf";
    /**
     * Holds the latest MainActivity's controller, so a test can take that activity through pause,
     * stop and destroy.
     */
    private ActivityController<MainActivity> controller;

    /** MainActivity as the splash opens it, with window focus, once the lookup's reply is in. */
    private MainActivity startMain() throws InterruptedException {
        // The splash goes on to MainActivity only because the base class granted the storage
        // permissions.
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Three seconds of main-looper time let the splash's delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Building MainActivity from the splash's intent keeps whatever that intent carries.
        // Window focus is given because the activity checks the keyboard's state at that point.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true);
        // Waits for the lookup MainActivity started, so the Utils fields hold its reply before the
        // test reads them.
        settle();
        return controller.get();
    }

    private static boolean shown(MainActivity main, int id) {
        // Only VISIBLE counts, so GONE and INVISIBLE both read as not shown.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The most recently started activity's intent, taken off the list. */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String[] storedTheme() {
        // Opens the database file directly and read-only, so the check does not go through the
        // app's own adapter.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AdLoaded.databasefile_path + "/" + ThemeDatabaseHelper.DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor row = db.rawQuery("select pkg_name, text_color, hint_color, font_style from ThemeData", null)) {
            // Exactly one row must exist after an apply.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // Columns come back in the select's order: package, text colour, hint colour, font
            // path.
            return new String[]{row.getString(0), row.getString(1), row.getString(2), row.getString(3)};
        } finally {
            // Closed in finally, so a failed assertion does not leave the connection open for the
            // next test.
            db.close();
        }
    }

    @Test
    public void appliedStateShowsOnlyWhenThisThemeIsOnTheDefaultKeyboard() throws Exception {
        installKeyboard(true, true);
        MainActivity main = startMain();
        // The shimmer must have been started, which is read by reflection from the library's
        // isAnimationStarted field.
        assertTrue((Boolean) ReflectionHelpers.getField(main.findViewById(R.id.shimmer_text), "isAnimationStarted"));
        // The keyboard is enabled and the default but no theme is stored yet, so Apply shows and
        // the applied tag does not.
        assertTrue(shown(main, R.id.apply) && !shown(main, R.id.applied_tag));

        main.findViewById(R.id.apply).performClick();
        // A fresh MainActivity now finds this theme stored and the keyboard still the default, so
        // the applied views replace Apply.
        main = startMain();
        assertTrue(shown(main, R.id.applied_tag) && shown(main, R.id.set_theme) && shown(main, R.id.background));
        assertFalse(shown(main, R.id.apply));

        // Only the default changes back and the stored theme remains, yet the applied state goes
        // away.
        setDefaultInputMethod(OTHER_KEYBOARD);
        main = startMain();
        assertTrue(shown(main, R.id.apply) && !shown(main, R.id.applied_tag) && !shown(main, R.id.set_theme));
    }

    @Test
    public void lookupTakesTheServersReplyElseTheStringsValues() throws Exception {
        startMain();
        // The service's reply sets all three Utils fields.
        assertEquals(KEYBOARD, Utils.mainPack);
        assertEquals("my.photo.keyboard.main.activity.ThemeListActivity", Utils.themeclass);
        assertEquals("my.photo.keyboard.main.activity.HomeActivity", Utils.mainactivityclass);

        // The service has no answer for this URL, so each field falls back to its strings.xml
        // value.
        AdLoaded.main_app_link_service = service.url("missing.php");
        startMain();
        assertEquals(app.getString(R.string.master_app_package), Utils.mainPack);
        assertEquals(app.getString(R.string.themeclassPackage), Utils.themeclass);
        assertEquals(app.getString(R.string.mainclassPackage), Utils.mainactivityclass);

        AdLoaded.main_app_link_service = service.url("getMainApp.php");
        startMain();
        // After one start with the good URL, the active network is removed. The next start leaves
        // the class names at their strings.xml values.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startMain();
        assertEquals(app.getString(R.string.themeclassPackage), Utils.themeclass);
        assertEquals(app.getString(R.string.mainclassPackage), Utils.mainactivityclass);
    }

    @Test
    public void applyWithoutTheKeyboardStoresThemeAndOffersItsInstall() throws Exception {
        MainActivity main = startMain();
        // With no keyboard installed, Apply still stores the theme and copies the font, then opens
        // the install dialog.
        main.findViewById(R.id.apply).performClick();

        File font = new File(AdLoaded.fontfile_path, FONT);
        // Equal sizes with the asset show that the whole font was copied.
        assertEquals(new File("src/main/assets", FONT).length(), font.length());
        // The row holds this app's package, the two colour codes and the copied font's absolute
        // path.
        assertEquals(app.getPackageName() + " #FFFFFF #F8BBD0 " + font.getAbsolutePath(), String.join(" ", storedTheme()));

        // OK opens the keyboard's store page and closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + KEYBOARD, nextStarted().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.apply).performClick();
        // Close dismisses the dialog without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void applyWithTheKeyboardStoresThemeAndTellsTheKeyboard() throws Exception {
        // Installed but not enabled, with a receiver in the keyboard package registered for the
        // theme-changed action.
        installKeyboard(false, false);
        ComponentName receiver = new ComponentName(KEYBOARD, KEYBOARD + ".ThemeChangedReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(THEME_CHANGED));
        // A database from before font_style: it is made anew.
        new File(AdLoaded.databasefile_path).mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(AdLoaded.databasefile_path + "/" + ThemeDatabaseHelper.DATABASE_NAME, null);
        // The old table lacks font_style, so storedTheme reading column 3 later shows the table
        // was rebuilt with it.
        old.execSQL("CREATE TABLE ThemeData (id INTEGER PRIMARY KEY, pkg_name TEXT, text_color TEXT, hint_color TEXT)");
        old.close();

        MainActivity main = startMain();
        main.findViewById(R.id.apply).performClick();

        // The font column exists and holds the copied file's path.
        assertEquals(new File(AdLoaded.fontfile_path, FONT).getAbsolutePath(), storedTheme()[3]);
        SharedPreferences prefs = app.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        // The defaults passed are the opposite of what is expected, so a missing key fails the
        // check rather than passing it.
        assertTrue(prefs.getBoolean("isPhotoSet", false) && prefs.getBoolean("onlineThemeSelected", false));
        assertFalse(prefs.getBoolean("staticTheme", true));
        // Picks only the THEME_CHANGED broadcast, and get fails the test if none was sent.
        Intent told = shadowOf(app).getBroadcastIntents().stream().filter(i -> THEME_CHANGED.equals(i.getAction())).findFirst().get();
        // The intent is explicit, addressed to the keyboard's receiver component.
        assertEquals(receiver, told.getComponent());
        assertEquals("#FFFFFF", told.getStringExtra("textColorCode"));
        assertEquals("#F8BBD0", told.getStringExtra("hintColorCode"));
        // The font extra carries only the file name, while the database holds the full path.
        assertEquals(FONT, told.getStringExtra("fontstyle"));
        assertEquals(app.getPackageName(), told.getStringExtra("folderName"));
        // Not enabled: the keyboard's main screen, to enable it there.
        assertEquals(new ComponentName(KEYBOARD, "my.photo.keyboard.main.activity.HomeActivity"), nextStarted().getComponent());
    }

    @Test
    public void applyRoutesByTheKeyboardsState() throws Exception {
        // Enabled and the default: the share screen.
        installKeyboard(true, true);
        MainActivity main = startMain();
        main.findViewById(R.id.apply).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Enabled, another keyboard the default: the input method picker, no screen.
        setDefaultInputMethod(OTHER_KEYBOARD);
        main = startMain();
        main.findViewById(R.id.apply).performClick();
        assertNull(nextStarted());
        // No Error toast appears, so showing the picker did not fail.
        assertFalse("Error".equals(latestToast()));

        // Enabled and the default, but not seen as set at the last focus (the keyboard's package
        // was named after it): the keyboard's theme screen, then the share screen.
        installKeyboard(true, true);
        main = startMain();
        // mainPack holds a different name only across the focus callback, so that check misses the
        // keyboard, while Apply then runs with the real name.
        Utils.mainPack = "my.photo.keyboard";
        main.onWindowFocusChanged(true);
        Utils.mainPack = KEYBOARD;
        main.findViewById(R.id.apply).performClick();
        // nextStarted takes the latest intent first, so the share screen is read before the theme
        // screen that was started ahead of it.
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(new ComponentName(KEYBOARD, "my.photo.keyboard.main.activity.ThemeListActivity"), nextStarted().getComponent());
    }

    @Test
    public void setThemeOpensShareActivity() throws Exception {
        // performClick fires the listener whether or not the view is visible, so this works before
        // any apply.
        startMain().findViewById(R.id.set_theme).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void giftShowsTheLoadedAdElseLoadsOne() throws Exception {
        MainActivity main = startMain();
        // MaterialRippleLayout hands rel_gift's click listener, and a tap, to its child gift_icon.
        InterstitialAd shown = AdLoaded.FbInterstitialAd;
        // The splash's ad must have finished loading before the tap.
        assertTrue(shown.isAdLoaded());
        main.findViewById(R.id.gift_icon).performClick();
        // Showing the ad does not replace it, because the replacement comes only after it closes.
        assertTrue(AdLoaded.FbInterstitialAd == shown);
        shadowOf(Looper.getMainLooper()).idle();
        // Closed: the next one loads.
        assertNotSame(shown, AdLoaded.FbInterstitialAd);
        assertTrue(AdLoaded.FbInterstitialAd.isAdLoaded());
        // A loaded ad shows without the not-loaded toast.
        assertNull(latestToast());

        // Once destroyed, the ad reports not loaded, so the tap takes the other branch: a toast
        // and a fresh load.
        AdLoaded.FbInterstitialAd.destroy();
        InterstitialAd unloaded = AdLoaded.FbInterstitialAd;
        main.findViewById(R.id.gift_icon).performClick();
        assertEquals("AD is not loaded try again after few time......", latestToast());
        assertNotSame(unloaded, AdLoaded.FbInterstitialAd);
    }

    @Test
    public void inputMethodChangeBringsMainBackUntilTheKeyboardIsEnabled() throws Exception {
        MainActivity main = startMain();
        // With the main keyboard not enabled, the broadcast brings MainActivity back.
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once enabled and seen at the focus callback, a later broadcast starts nothing.
        installKeyboard(true, false);
        main.onWindowFocusChanged(true);
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    public void destroyDestroysTheInterstitial() throws Exception {
        startMain();
        assertTrue(AdLoaded.FbInterstitialAd.isAdLoaded());
        // Destroying the activity also destroys the shared interstitial, which then reports not
        // loaded.
        controller.pause().stop().destroy();
        assertFalse(AdLoaded.FbInterstitialAd.isAdLoaded());
    }
}
