/*
 * Shows the screen for one keyboard theme and applies that theme to a separate keyboard app, whose
 * package and class names come from a server or from string resources. onCreate finds the views,
 * shows a preloaded banner ad, starts the server lookup, and checks whether this theme is already
 * the active one so it can switch the buttons to the applied state. Tapping apply copies a font
 * asset to disk and writes a theme row into ThemeDBAdapter. If the keyboard app is missing, an
 * install dialog opens; otherwise the activity broadcasts the change, then opens that app, the
 * input method picker or ShareActivity. The keyboard flags, refreshed on each window focus change,
 * and the static Utils package fields are the state these steps share.
 */
package com.seltetra.theme_keyboard.fallove.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.seltetra.theme_keyboard.fallove.PreFixAdload.AdLoaded;
import com.seltetra.theme_keyboard.fallove.Receiver.InputMethodChangedReceiver;
import com.seltetra.theme_keyboard.fallove.database.ThemeDBAdapter;
import com.seltetra.theme_keyboard.fallove.mApp;
import com.seltetra.theme_keyboard.fallove.utils.Utils;
import com.seltetra.theme_keyboard.fallove.view.ShimmerLayout;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import my.photo.picture.keyboard.keyboard.theme.fallove.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled by the delayed check in onStop with the package of the app in front, and compared
     * there with this app's package.
     */
    String mPackageName = "";

    private ImageView img1, apply, set_theme, applied_tag;
    /**
     * Assigned in checkKeyboardEnable; edit and localEdit are two editors on the same THEME_PREFS
     * file, and applyOnlineTheme commits both.
     */
    public static SharedPreferences sharedpreferences;
    public static SharedPreferences.Editor edit;
    private File dir, dir1;

    private ProgressDialog pd;
    ThemeDBAdapter Theme_Db;
    ImageView gift_icon;
    private AlertDialog alertDialog;
    /**
     * Parsed by isKeyboardSetCheck from the DEFAULT_INPUT_METHOD secure setting;
     * unflattenFromString gives null when the text holds no "/" separator.
     */
    ComponentName defaultInputMethod;
    /**
     * isKeyboardEnabled and isKeyboardSet are recomputed on every onWindowFocusChanged;
     * isMainInstalled is set in checkKeyboardEnable and again on each apply click.
     */
    private boolean isKeyboardSet = false, isKeyboardEnabled = false, isMainInstalled = false;
    private InputMethodChangedReceiver imchange;
    String id = "";
    /**
     * Static colour codes read from string resources at the end of checkKeyboardEnable, then
     * written into the theme row and the broadcast extras.
     */
    private static String textColors;
    private static String hintColors;
    public static SharedPreferences.Editor localEdit;
    private NativeAdLayout smalllnative_ad_container_fb;
    private RelativeLayout background;
    MaterialRippleLayout rel_gift;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_activity);
        ShimmerLayout mShimmerViewContainer = findViewById(R.id.shimmer_text);
        mShimmerViewContainer.startShimmerAnimation();
        // Starts Fabric with the Answers and Crashlytics kits before any other work that could
        // fail.
        Fabric.with(this, new Answers(), new Crashlytics());
        // Registers the ad test device id held in AdLoaded with the Audience Network settings.
        AdSettings.addTestDevice(AdLoaded.fb_AdTestDeviceId);
        // Created with the application context; onWindowFocusChanged calls its cancel once the
        // keyboard shows up in the enabled list.
        imchange = new InputMethodChangedReceiver(getApplicationContext(), true);
        // Views must be found before showNativeBannerAd and checkKeyboardEnable, which both use
        // them.
        findViewByIdCall();
        // Uses smalllnative_ad_container_fb, which findViewByIdCall has just assigned.
        showNativeBannerAd();
        // Runs before checkKeyboardEnable. Offline, it copies the Utils fallbacks as they stand
        // before checkKeyboardEnable loads them from resources; any still null are filled by the
        // null checks there.
        checkNetwork();
        checkKeyboardEnable();

        apply.setOnClickListener(new ApplyClickListener());
        set_theme.setOnClickListener(new ThemeClickListener());
        rel_gift.setOnClickListener(new GiftClickListener());
    }

    private void checkNetwork() {
        if (isNetworkConnected()) {
            // The request runs in the background, so checkKeyboardEnable reads the Utils names as
            // they are now, and onPostExecute overwrites them whenever the reply arrives.
            new MainAppLinkTask().execute(AdLoaded.main_app_link_service);
        } else {
            Utils.mainPack = Utils.masterAppPackage;
            Utils.themeclass = Utils.themeclassPackage;
            Utils.mainactivityclass = Utils.mainActclassPackage;
        }
    }


    private void checkKeyboardEnable() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("OUT_MY_PHOTO_KEYBOARD_THEME_CHANGED");
        sharedpreferences = getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        edit = sharedpreferences.edit();
        localEdit = sharedpreferences.edit();
        // Any failure while opening is only printed; the later Theme_Db calls each sit in their
        // own try block.
        Theme_Db = new ThemeDBAdapter();
        try {
            Theme_Db.open();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resource names that serve as fallbacks whenever the server gives no usable reply.
        Utils.masterAppPackage = getResources().getString(R.string.master_app_package);
        Utils.themeclassPackage = getResources().getString(R.string.themeclassPackage);
        Utils.mainActclassPackage = getResources().getString(R.string.mainclassPackage);

        // Reads the default input method now so the applied-state check below has current data.
        isKeyboardSetCheck();
        img1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Glide shows the static bg drawable until the animated background GIF is loaded.
        Glide.with(this).load(R.drawable.background).asGif().placeholder(R.drawable.bg).into(img1);
        // Only null names are replaced, so names already set by the server reply or by
        // checkNetwork are kept.
        if (Utils.mainPack == null) {
            Utils.mainPack = Utils.masterAppPackage;
        }
        if (Utils.themeclass == null) {
            Utils.themeclass = Utils.themeclassPackage;
        }

        if (Utils.mainactivityclass == null) {
            Utils.mainactivityclass = Utils.mainActclassPackage;
        }

        isMainInstalled = isPackageInstalled(Utils.mainPack, mApp.getInstance());
        try {
            // The theme counts as applied only when all four hold: the stored pack name is this
            // app's package, the keyboard app is installed, it is in the enabled list, and the
            // default input method's package matches mainPack. matches treats mainPack as a
            // regular expression that must cover the whole package name.
            ComponentName def_ime = ComponentName.unflattenFromString(Settings.Secure.getString(mApp.getInstance().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
            Log.w("msg", "Theme_Db.getPackName()=========== " + Theme_Db.getPackName());
            if (mApp.getInstance().getPackageName().equals(Theme_Db.getPackName()) && isMainInstalled && KeyboardIsEnabled() && def_ime.getPackageName().matches(Utils.mainPack)) {
                // Switches to the applied state: the tag and set_theme show and apply hides. Any
                // exception, for example a null def_ime, leaves the layout's default views in
                // place.
                background.setVisibility(View.VISIBLE);
                applied_tag.setVisibility(View.VISIBLE);
                apply.setVisibility(View.GONE);
                set_theme.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Closes the database after the read above; applyOnlineTheme and databaseCheck open it
            // again for each step.
            Theme_Db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These static colors are used by applyOnlineTheme and databaseCheck, so both depend on
        // onCreate having run first.
        textColors = getResources().getString(R.string.theme_color);
        hintColors = getResources().getString(R.string.hint_color);
    }


    private void passIntent() {

        Intent mainintent = new Intent(MainActivity.this, ShareActivity.class);
        // NEW_TASK with CLEAR_TASK starts ShareActivity in a fresh task and removes this activity
        // from the back stack.
        mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainintent);
    }


    private void showNativeBannerAd() {
        // The ad is shown only if AdLoaded reports it preloaded, the object exists and isAdLoaded
        // is true; otherwise the container keeps its layout visibility.
        if (AdLoaded.isFbbannerNativeAdLoaded && AdLoaded.nativeBannerAd != null && AdLoaded.nativeBannerAd.isAdLoaded()) {
            Log.w("msg", " showNativeBannerAd fb-----------------");
            smalllnative_ad_container_fb.setVisibility(View.VISIBLE);
            // Clearing the container first keeps repeated calls from stacking several ad views.
            smalllnative_ad_container_fb.removeAllViews();
            smallinflateAd(AdLoaded.nativeBannerAd, smalllnative_ad_container_fb);
        }
    }

    private void findViewByIdCall() {
        img1 = findViewById(R.id.img1);
        applied_tag = findViewById(R.id.applied_tag);
        background = findViewById(R.id.background);
        gift_icon = findViewById(R.id.gift_icon);
        rel_gift = findViewById(R.id.rel_gift);
        smalllnative_ad_container_fb = findViewById(R.id.native_banner_ad_container);

        try {
            // Starts the gift button's frame animation. If the background is not an
            // AnimationDrawable, the cast throws, the exception is swallowed and the button stays
            // still.
            rel_gift.setBackgroundResource(R.drawable.gifanim);
            AnimationDrawable frameAnimation = (AnimationDrawable) rel_gift.getBackground();
            frameAnimation.start();
        } catch (Exception e) {

        }


        apply = findViewById(R.id.apply);
        set_theme = findViewById(R.id.set_theme);
        // Picasso loads the three button images from drawables into their views.
        Picasso.with(this).load(R.drawable.apply).into(apply);
        Picasso.with(this).load(R.drawable.done).into(applied_tag);
        Picasso.with(this).load(R.drawable.applied_theme).into(set_theme);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts the device as online whenever any active network info exists; its connected state
        // is not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    protected void onStop() {
        // Half a second after the activity stops, the posted runnable checks which package is in
        // front and calls System.exit(0) to end the whole process if it is not this app.
        final ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on this takes the first entry of getRunningAppProcesses; older
                    // versions read the top activity of the first running task.
                    mPackageName = mActivityManager.getRunningAppProcesses().get(0).processName;
                    Log.w("msg", "mPackageName" + mPackageName);
                } else {
                    mPackageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
                    Log.w("msg", "mPackageName_else" + mPackageName);
                }
                if (!mPackageName.equals(getPackageName())) {
                    System.exit(0);
                }
            }
        };

        // The runnable is posted before super.onStop and runs later on the main thread.
        handler.postDelayed(r, 500);

        super.onStop();
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    private boolean KeyboardIsEnabled() {
        InputMethodManager inputMethodManager = (InputMethodManager) mApp.getInstance().getSystemService(INPUT_METHOD_SERVICE);
        // The enabled input method list is turned into one string and searched as plain text, so
        // any entry whose text contains mainPack counts. For example, with mainPack "a.b" an entry
        // naming "a.b.x" also matches.
        String listOfInputMethod = inputMethodManager.getEnabledInputMethodList().toString();
        if (listOfInputMethod.contains(Utils.mainPack))
            return true;
        else
            return false;
    }


    /**
     * Builds the install prompt from a custom layout. The close area only dismisses it; OK opens
     * the store page for Utils.mainPack and then dismisses it.
     */
    private void showInstallDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.install_dialogexit, null);
        dialog.setView(dialog_layout);

        ImageView btnOk = dialog_layout.findViewById(R.id.btnOK);
        RelativeLayout dialog_close = dialog_layout.findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned below before the dialog shows, so it is set by the time
                // either listener runs.
                alertDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + Utils.mainPack));
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        alertDialog = dialog.create();
        alertDialog.show();

        // Set after show so the custom layout's own shape appears over a transparent window.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private class ApplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Rechecks the install state on every tap, since the keyboard app may have been
            // installed since onCreate.
            isMainInstalled = isPackageInstalled(Utils.mainPack, mApp.getInstance());
            dir = new File(AdLoaded.fontfile_path);
            dir.mkdirs();
            // dir1 is the font file inside dir; with folder D and font name F the path is D/F. The
            // copy is skipped when that file already exists.
            dir1 = new File(dir + "/" + mApp.getInstance().getString(R.string.font_path));

            if (!dir1.exists()) {
                copyFontFromAssets();
            }
            isMainAppInstallCheck();
        }
    }

    private class GiftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Shows the ad only when AdLoaded says one is ready, and loads the next ad once it
            // finishes; otherwise it tells the user to try later.
            if (AdLoaded.isreadytoShowAd(MainActivity.this)) {
                AdLoaded.showAd(MainActivity.this, new AdLoaded.adfinish() {
                    @Override
                    public void adfinished() {

                        try {
                            // Any exception while loading the next ad is ignored.
                            AdLoaded.loadAd(MainActivity.this);
                            Log.w("msg", " C011220 onAdLoaded-----------------------");
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                Log.w("msg", " C011220 else-----------------------");
                Toast.makeText(MainActivity.this, "AD is not loaded try again after few time......", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class ThemeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            passIntent();
        }
    }


    public void applyOnlineTheme() {
        dir = new File(AdLoaded.fontfile_path);
        dir.mkdirs();
        dir1 = new File(dir + "/" + mApp.getInstance().getString(R.string.font_path));
        // Absolute path of the copied font, stored in the theme row next to the two colour codes.
        String path = dir1.getAbsolutePath();

        boolean isColumnExists = false;
        // The column check gets its own open and close so the branches below start from a closed
        // database.
        try {
            Theme_Db.open();
            isColumnExists = Theme_Db.isColumnExists("font_style");
            Theme_Db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a font_style column the old theme is deleted and this one added; otherwise the
        // table is deleted and recreated before the add, each step in its own open and close.
        // Failures are only printed, and the broadcast below still goes out.
        if (isColumnExists) {
            Log.w("msg", " ColumnExists ");
            try {
                Theme_Db.open();
                Theme_Db.deletetheme();
                Theme_Db.addtheme(mApp.getInstance().getPackageName(), textColors, hintColors, path);
                Theme_Db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Theme_Db.open();
                Theme_Db.deleteTable();
                Theme_Db.close();
                Theme_Db.open();
                Theme_Db.recreateDb();
                Theme_Db.close();
                Theme_Db.open();
                Theme_Db.addtheme(mApp.getInstance().getPackageName(), textColors, hintColors, path);
                Theme_Db.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The extras tell receivers this is an online theme at position 0, with this app's
        // colours, font name and package as folder name.
        Intent intentBrod = new Intent();
        intentBrod.setAction("OUT_MY_PHOTO_KEYBOARD_THEME_CHANGED");
        intentBrod.putExtra("isOnline", true);
        intentBrod.putExtra("position", 0);
        intentBrod.putExtra("textColorCode", textColors);
        intentBrod.putExtra("hintColorCode", hintColors);
        intentBrod.putExtra("fontstyle", mApp.getInstance().getString(R.string.font_path));
        intentBrod.putExtra("folderName", mApp.getInstance().getPackageName());
        Log.w("msg", "foldername" + mApp.getInstance().getPackageName());
        intentBrod.putExtra("folderPosition", 0);
        // Both editors are committed here, and edit is committed again after the three photo and
        // online flags are set.
        edit.putString("selectedTheme", Utils.selectedTheme);
        Log.w("msg", "selectedTheme11" + Utils.selectedTheme);
        localEdit.putBoolean("staticTheme", false);
        edit.commit();
        localEdit.commit();
        intentBrod.putExtra("photochange", true);
        edit.putBoolean("isPhotoSet", true);
        edit.putBoolean("isLandScapePhotoSet", true);
        edit.putBoolean("onlineThemeSelected", true);
        edit.commit();
        // Finds every receiver in any package that handles this action and sends each one its own
        // copy with the component set, so each is addressed by name.
        List<ResolveInfo> matches = mApp.getInstance().getPackageManager().queryBroadcastReceivers(intentBrod, 0);
        for (ResolveInfo resolveInfo : matches) {
            Intent explicit = new Intent(intentBrod);
            ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            explicit.setComponent(cn);
            mApp.getInstance().sendBroadcast(explicit);
        }

        // Four routes. If not enabled, the keyboard app's main activity opens. If enabled and set,
        // ShareActivity opens. If the default input method is not the keyboard app, the picker
        // shows. Otherwise the keyboard app's theme screen opens.
        if (!isKeyboardEnabled) {
            Log.w("msg", "Enable Keyboard------------------------------------");
            try {
                Intent i = new Intent();
                i.setComponent(new ComponentName(Utils.mainPack, Utils.mainactivityclass));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } catch (Exception e) {
                // If starting the class named by the server throws, for example because no such
                // activity exists, the class from resources is tried.
                Intent i = new Intent();
                i.setComponent(new ComponentName(Utils.mainPack, Utils.mainActclassPackage));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
            Toast.makeText(mApp.getInstance(), "Theme is applied.", Toast.LENGTH_SHORT).show();

        } else if (isKeyboardEnabled && isKeyboardSet) {
            passIntent();

        } else if (!defaultInputMethod.getPackageName().matches(Utils.mainPack)) {
            Log.w("msg", "Switch Keyboard------------------------------------" + defaultInputMethod.getPackageName().matches(Utils.mainPack));
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showInputMethodPicker();
            } else {
                Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_LONG).show();
            }

        } else {
            Log.w("msg", "all Install------------------------------------");
            try {
                Intent i = new Intent();
                i.setComponent(new ComponentName(Utils.mainPack, Utils.themeclass));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } catch (Exception e) {
                Intent i = new Intent();
                i.setComponent(new ComponentName(Utils.mainPack, Utils.themeclassPackage));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
            Toast.makeText(mApp.getInstance(), "Theme is applied.", Toast.LENGTH_SHORT).show();
            passIntent();
        }
    }

    /**
     * Stores the raw setting in id and its parsed component in defaultInputMethod;
     * onWindowFocusChanged and checkKeyboardEnable both call it.
     */
    private void isKeyboardSetCheck() {
        id = Settings.Secure.getString(mApp.getInstance().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        defaultInputMethod = ComponentName.unflattenFromString(id);
    }


    /**
     * Copies the asset named by the font_path string into dir under the same name. dir must
     * already be set, as ApplyClickListener does, and any exception is logged with its message.
     */
    private void copyFontFromAssets() {
        if (!dir.exists()) {
            dir.mkdir();
        }
        AssetManager assetManager = getAssets();
        InputStream in;
        OutputStream out;
        try {
            in = assetManager.open(mApp.getInstance().getString(R.string.font_path));
            out = new FileOutputStream(dir + "/" + mApp.getInstance().getString(R.string.font_path));
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes read; a
     * 2500-byte font goes as 1024, 1024 and 452. Closing the streams is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);

        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Destroys the shared interstitial held in AdLoaded, if any, when this activity is
        // destroyed.
        if (AdLoaded.FbInterstitialAd != null) {
            AdLoaded.FbInterstitialAd.destroy();
        }
        super.onDestroy();
    }


    private void smallinflateAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // Inflated with attachToRoot false and then added by hand, so the layout params come from
        // the container.
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.smallfb_nativead_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        // Adding the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view goes first in its container, which is cleared before.
        AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeBannerAd, true);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdBody.setText(nativeBannerAd.getAdBodyText());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view shows the ad icon; only the title and the button respond to clicks.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // It's similar to onResume, but you will lose focus when a dialog appears ...
        isKeyboardEnabled = KeyboardIsEnabled();
        if (isKeyboardEnabled) {
            try {
                // Once the keyboard is enabled the receiver is no longer needed; any failure while
                // cancelling it is ignored.
                if (imchange != null)
                    imchange.cancel();
            } catch (Exception e) {
            }

        }
        isKeyboardSetCheck();
        Log.w("msg", "onWindowFocusChanged isKeyboardEnabled --------------" + defaultInputMethod.getPackageName().matches(Utils.mainPack));

        // Uses the defaultInputMethod just reread, so isKeyboardSet matches the current system
        // setting against the current mainPack.
        isKeyboardSet = defaultInputMethod.getPackageName().matches(Utils.mainPack);
    }


    private void isMainAppInstallCheck() {
        // Without the main app, the theme row is written now so it is already present once that
        // app is installed. mainPack is reset before showInstallDialog, so the store link uses the
        // package from resources, not one from the server.
        if (!isMainInstalled) {
            databaseCheck();
            Utils.mainPack = Utils.masterAppPackage;
            showInstallDialog();
        } else {
            Handler mHandler = new Handler();
            // Four seconds later, isKeyboardSet is recomputed from defaultInputMethod as it stands
            // then. The settings are not re-read here. applyOnlineTheme runs at once with the
            // current flags.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isKeyboardSet = defaultInputMethod.getPackageName().matches(Utils.mainPack);
                    Log.w("msg", "value get------" + defaultInputMethod.getPackageName().matches(Utils.mainPack));
                }
            }, 4000);

            applyOnlineTheme();
        }
    }

    /**
     * Writes the same theme row as applyOnlineTheme but sends no broadcast and opens no screen.
     * It relies on dir having been set by ApplyClickListener.
     */
    private void databaseCheck() {
        // If dir is still null, the string concatenation gives "null/" plus the font name instead
        // of throwing.
        dir1 = new File(dir + "/" + mApp.getInstance().getString(R.string.font_path));
        String path = dir1.getAbsolutePath();
        Log.w("msg", "path=====))" + path);
        boolean isColumnExists = false;
        try {
            Theme_Db.open();
            isColumnExists = Theme_Db.isColumnExists("font_style");
            Theme_Db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same branch rule as applyOnlineTheme: keep the table and replace the row if font_style
        // exists, or rebuild the table first.
        if (isColumnExists) {
            Log.w("msg", "install isColumnExists");
            try {
                Theme_Db.open();
                Theme_Db.deletetheme();
                Theme_Db.addtheme(mApp.getInstance().getPackageName(), textColors, hintColors, path);
                // Reads the stored colours back for this package before closing so the write can
                // be checked in the log.
                Log.w("msg", "gettexty1 ==" + Theme_Db.getTextColor(mApp.getInstance().getPackageName()));
                Log.w("msg", "gethint1==" + Theme_Db.getHintColor(mApp.getInstance().getPackageName()));
                Log.w("msg", "getpath1==" + path);
                Theme_Db.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w("msg", "install else isColumnExists");
            try {

                Theme_Db.open();
                Theme_Db.deleteTable();
                Theme_Db.close();
                Theme_Db.open();
                Theme_Db.recreateDb();
                Theme_Db.close();
                Theme_Db.open();
                Theme_Db.addtheme(mApp.getInstance().getPackageName(), textColors, hintColors, path);
                Log.w("msg", "gettexty ==" + Theme_Db.getTextColor(mApp.getInstance().getPackageName()));
                Log.w("msg", "gethint ==" + Theme_Db.getHintColor(mApp.getInstance().getPackageName()));
                Log.w("msg", "getpath ==" + path);
                Theme_Db.close();

            } catch (Exception e) {
                Log.w("msg", "Exception====>" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     *   Fetches the main keyboard app's package and class names from the server.
     */
    private class MainAppLinkTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Url) {
            // Stays null after an IOException or an empty entity, and onPostExecute then falls
            // back to the resource names.
            String result = null;

            String url_get_ads = Url[0];
            HttpPost httpPost = null;
            HttpClient httpClient = null;
            HttpParams httpParameters;
            HttpEntity httpEntity = null;
            HttpResponse httpResponse;

            try {


                // Making HTTP Request
                httpClient = new DefaultHttpClient();

                // Making Request Method POST
                httpPost = new HttpPost(url_get_ads);

                httpParameters = httpClient.getParams();

                // Both the connection and each socket read time out after 5000 ms; the timeout
                // exceptions are IOExceptions, caught below.
                HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);


                // The only form field is pkg_name with this app's package; the capacity of 2 is
                // just the initial size.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                try {
                    nameValuePairs.add(new BasicNameValuePair("pkg_name", getPackageName()));
                } catch (Exception e) {
                }

                // The form-encoded body is sent with POST; an encoding failure is also an
                // IOException and is caught below.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                httpResponse = httpClient.execute(httpPost);
                httpEntity = httpResponse.getEntity();

                if (httpEntity != null) {
                    // Trimmed so that whitespace around the body does not affect the comparison or
                    // the JSON parse.
                    result = EntityUtils.toString(httpEntity);
                    result = result.trim();
                }

            } catch (final MalformedURLException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.w("msg", "onPostExecute");
            // A null result or that exact server error text restores all three names from
            // resources.
            if (result == null || result.matches("The page cannot be displayed because an internal server error has occurred.")) {
                Utils.mainPack = Utils.masterAppPackage;
                Utils.themeclass = Utils.themeclassPackage;
                Utils.mainactivityclass = Utils.mainActclassPackage;
            } else {

                try {
                    // Expects a JSON object with the keys response, themeclass and mainclass. A
                    // body that is not JSON, or lacks any of these keys, throws before any
                    // assignment, so all three Utils names keep their earlier values.
                    JSONObject jsonDataResult = new JSONObject(result);
                    Log.w("msg", " result lenght " + result.length());
                    if (result.length() > 0 && result != null) {
                        String pkg = jsonDataResult.getString("response");
                        String clsTheme = jsonDataResult.getString("themeclass");
                        String clsMain = jsonDataResult.getString("mainclass");

                        Log.w("msg", "pkg_name11" + pkg);
                        Log.w("msg", "themeclass " + clsTheme);
                        Log.w("msg", "mainclass " + clsMain);
                        try {
                            // The response key holds the keyboard app's package name, used for
                            // every install, enabled and default checks that follow.
                            Utils.mainPack = pkg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Utils.themeclass = clsTheme;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Utils.mainactivityclass = clsMain;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Utils.mainPack = Utils.masterAppPackage;
                        Utils.themeclass = Utils.themeclassPackage;
                        Utils.mainactivityclass = Utils.mainActclassPackage;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
