/*
 * Base for the Robolectric tests. Before each test it takes the application, deletes the theme
 * database and font directories, starts a ThemesService from its data file and points AdLoaded's
 * two service URLs at it. It also grants the storage permissions and makes another keyboard the
 * default input method. After each test it stops the service. Subclasses change the keyboard's
 * state with installKeyboard and setDefaultInputMethod, call settle to let background work finish,
 * and read what the app showed with latestToast.
 */
package com.seltetra.theme_keyboard.fallove;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.seltetra.theme_keyboard.fallove.PreFixAdload.AdLoaded;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import themes.ThemesService;

/**
 * A device as the app meets it: storage permissions granted, another keyboard as the default
 * input method, no theme database yet, and the themes service stand-in behind AdLoaded's URLs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** master_app_package in strings.xml, and the package the service's data names. */
    protected static final String KEYBOARD = "my.photo.keyboard.main";
    /** The input method that is the default before the main keyboard is picked. */
    protected static final String OTHER_KEYBOARD = "com.android.inputmethod.latin/.LatinIME";
    /**
     * Assigned anew before every test from the Robolectric runtime.
     */
    protected Application app;
    protected ThemesService service;

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Removing both directories makes each test start with no theme database and no copied
        // font, so any row or file seen later was written during that test.
        FileUtils.deleteDirectory(new File(AdLoaded.databasefile_path));
        FileUtils.deleteDirectory(new File(AdLoaded.fontfile_path));
        service = new ThemesService(ThemesService.DATA_FILE);
        // Both URLs are static fields, so they are reassigned each time to point at the service
        // started for this test.
        AdLoaded.main_app_link_service = service.url("getMainApp.php");
        AdLoaded.url = service.url("getRecommendedThemes.php");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test starts with another keyboard as the default, so the main keyboard counts as
        // the default only after installKeyboard with asDefault true.
        setDefaultInputMethod(OTHER_KEYBOARD);
    }

    @After
    public void stopService() {
        // Runs even when the test fails, so no service outlives its test.
        service.stop();
    }

    /** Installs the main keyboard app; enabled lists its input method; asDefault makes it the default one. */
    protected void installKeyboard(boolean enabled, boolean asDefault) {
        // Adds the package only. Whether its input method appears enabled is set below, and a
        // later call replaces the enabled list.
        shadowOf(app.getPackageManager()).addPackage(KEYBOARD);
        // The id that InputMethodInfo builds from the package and service name is what asDefault
        // writes into the default-input-method setting.
        InputMethodInfo ime = new InputMethodInfo(KEYBOARD, KEYBOARD + ".KeyboardService", "Keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(enabled ? Collections.singletonList(ime) : Collections.<InputMethodInfo>emptyList());
        if (asDefault) {
            setDefaultInputMethod(ime.getId());
        }
    }

    protected void setDefaultInputMethod(String id) {
        // This is the secure setting in which Android keeps the default input method's id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    /** Waits for the app's AsyncTasks, then runs what they posted to the main thread. */
    protected static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls every 25 ms, at most 200 times (200 × 25 = 5000 ms), until no task is running or
        // queued, and after that it carries on regardless.
        for (int i = 0; i < 200 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(25);
        }
        // Runs the onPostExecute callbacks and other messages the tasks posted, which stay queued
        // until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestToast() {
        // Null when no toast has been shown in the current test.
        return ShadowToast.getTextOfLatestToast();
    }
}
