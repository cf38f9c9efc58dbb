// The start: runs the app under Robolectric, its host here, as Android runs it from its manifest
// (mApp, then the launcher activity), on a device with both storage permissions granted and a
// default input method, against the themes service stand-in. It lets the splash's 3 s pass,
// brings up the activity the splash starts, prints each activity shown and saves a PNG of each
// screen under target/. Run: mvn -q test -Dtest=AppStart (not part of the test run).
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.seltetra.theme_keyboard.fallove.PreFixAdload.AdLoaded;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import themes.ThemesService;

/**
 * NATIVE graphics makes Robolectric draw real pixels into bitmaps, which save() needs to produce
 * meaningful PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server picks a free loopback port when it starts, so its URLs are only known here;
        // they go into AdLoaded before any activity is built, so the first screen's requests
        // already reach it.
        ThemesService service = new ThemesService(ThemesService.DATA_FILE);
        AdLoaded.main_app_link_service = service.url("getMainApp.php");
        AdLoaded.url = service.url("getRecommendedThemes.php");
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions up front makes permission checks in the app report them as
        // granted, as on a device where the user allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without this the secure setting reads as null, as on a device with no default keyboard.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows each activity the previous one started, as long as it belongs to this app. The
        // loop ends when no activity was started (null) or when the intent targets another
        // package.
        while (intent != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            Class<? extends Activity> shown = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible; the focus
            // change is what a shown window receives next.
            Activity activity = Robolectric.buildActivity(shown, intent).setup().windowFocusChanged(true).get();
            settle();
            System.out.println("Showing " + shown.getSimpleName());
            save(activity.getWindow().getDecorView(), "target/" + shown.getSimpleName() + ".png");
            // settle() and save() have advanced the main clock by 2 s and 0.5 s, so this 3 s step
            // takes it to 5.5 s, past the splash's 3 s delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Takes the oldest started intent not yet taken, or null when nothing was started.
            intent = shadowOf(app).getNextStartedActivity();
        }
        service.stop();
    }

    /** Lets background work (the service's reply, image loads) reach the main thread; short of 3 s. */
    private static void settle() throws InterruptedException {
        // Sleeping gives background threads real time to finish and post their results, and idling
        // runs those posts. Twenty rounds move the main clock 2 s, still under the splash's 3 s.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void save(View screen, String file) throws Exception {
        // Sized from the laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the images' cross-fades; the second shows them finished.
        screen.draw(new Canvas(bitmap));
        // The 500 ms brings the clock to 2.5 s in all, still before the splash moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
