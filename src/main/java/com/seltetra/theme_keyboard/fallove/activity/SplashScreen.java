/*
 * Shows a splash image, starts ad loading and crash reporting, then makes sure both external
 * storage permissions are granted before moving on to MainActivity. onCreate starts the ad loads
 * and calls checkpermission. That method either proceeds at once, shows a rationale dialog, makes
 * the runtime request, or shows a dialog that opens the app's settings screen.
 * onRequestPermissionsResult and onActivityResult feed their answers back into the same flow.
 * Every granted path sets checkSetting true and calls proceedAfterPermission, whose loadNextData
 * posts a delayed jump to MainActivity.
 */
package com.seltetra.theme_keyboard.fallove.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.seltetra.theme_keyboard.fallove.PreFixAdload.AdLoaded;
import com.seltetra.theme_keyboard.fallove.utils.Utils;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import my.photo.picture.keyboard.keyboard.theme.fallove.R;

public class SplashScreen extends AppCompatActivity {
    /**
     * Lets only the first loadNextData call post the delayed jump; onCreate resets it to false.
     */
    public boolean callToNext = false;
    ImageView splash_icon;
    private SharedPreferences permissionStatus;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Kept as fields so onDestroy can dismiss whichever of the two dialogs was created.
     */
    private AlertDialog rationaleDialog, settingsDialog;

    /*Request code of the runtime permission request*/
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Each check tests index 0 and index 1 separately, and both must be granted to proceed.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /*To check whether the permissions are granted*/
    boolean checkSetting = false;
    /*boolean to check whether go to setting or not*/
    private boolean sentToSettings = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Registers the test device id held by AdLoaded with the Facebook ad SDK before any ad is
        // requested below.
        AdSettings.addTestDevice(AdLoaded.fb_AdTestDeviceId);
        Fabric.with(SplashScreen.this, new Answers(), new Crashlytics());

        splash_icon = findViewById(R.id.splash_icon);
        // Private preferences file whose only key used here is the first permission name, written
        // false each time checkpermission finds a permission missing.
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        callToNext = false;
        // onDestroy calls AdLoaded.loadAd again.
        AdLoaded.loadAd(SplashScreen.this);

        Picasso.with(SplashScreen.this).load(R.drawable.splash_icon).into(splash_icon);

        // The native banner loads while the permission flow runs; its result is only recorded in
        // AdLoaded.isFbbannerNativeAdLoaded.
        loadFbbannerNative();
        checkpermission();
    }


    Handler nextHandler;
    Runnable nextRunnable;

    /**
     * Every call points Utils.mainPack at Utils.masterAppPackage, but only the first call posts
     * gonext with a 3000 ms delay, because callToNext is set true afterwards.
     */
    public void loadNextData() {
        // Created on the main thread, so the posted runnable also runs there.
        nextHandler = new Handler();
        Utils.mainPack = Utils.masterAppPackage;
        if (!callToNext) {
            nextRunnable = new Runnable() {
                public void run() {
                    gonext();
                }
            };
            nextHandler.postDelayed(nextRunnable, 3000);
        }

        callToNext = true;
    }

    /**
     * Finishing right after the start keeps the splash out of the back stack, so Back from
     * MainActivity does not return here.
     */
    private void gonext() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Until loadNextData has run, nextHandler and nextRunnable are null and Back does nothing. Once
     * they are set, Back cancels the pending jump and ends the process.
     */
    @Override
    public void onBackPressed() {
        if (nextHandler != null && nextRunnable != null) {
            try {
                nextHandler.removeCallbacks(nextRunnable);
            } catch (Exception e) {
            }
            finish();
            System.exit(0);
        }
    }

    private void checkpermission() {
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) {
            // proceedAfterPermission does nothing unless checkSetting is already true, so this
            // assignment must come first.
            checkSetting = true;
            proceedAfterPermission();
        } else {
            // The rationale flag is true after a denial where the user did not choose never ask
            // again; in that case the explanatory dialog runs before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, permissionsRequired[1])) {
            /*This will be called after deny permission time to time*/
                permissionOnClick();
            } else if (!permissionStatus.getBoolean(permissionsRequired[0], true)) {
            /*Asked before and no rationale to show: send the user to the app settings*/
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreen.this);
                alertDialogBuilder.setTitle("Need Permissions");
                alertDialogBuilder.setMessage("If You want to access the app , You need to allow the permission.");
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    sentToSettings = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // The result comes back in onActivityResult with
                                    // REQUEST_PERMISSION_SETTING, where the grant is checked
                                    // again.
                                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                    Toast.makeText(getBaseContext(), "Go to Permissions, Please Check All Permission", Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                            }
                        });

                settingsDialog = alertDialogBuilder.create();
                // Not cancelable, so OK is the only way to close it.
                settingsDialog.setCancelable(false);
                settingsDialog.show();
            } else {
            /*This will be called first time to get permission*/
                ActivityCompat.requestPermissions(SplashScreen.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }

            // Runs after every not-granted branch, so later checks find false. Because getBoolean
            // defaults to true, the very first check finds no key, skips the settings dialog and
            // makes the runtime request.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], false);
            editor.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only answers to the request made with PERMISSION_CALLBACK_CONSTANT are handled.
        // grantResults is ignored, and the current state of both permissions is read again
        // instead.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            boolean isPermit1 = false;
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) {

                checkSetting = true;
                isPermit1 = true;

            } else {
                checkSetting = false;
            }

            if (isPermit1) {
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, permissionsRequired[1])) {
            /*This will be called time to time when deny permission*/
                permissionOnClick();
            } else {
            /*This will be called only time when deny permission and check it never ask again*/
                checkpermission();
                // This is the denied case with no rationale, as after never ask again. The
                // checkpermission call above finds the stored flag already false, so it shows the
                // settings dialog. checkSetting stays false, so nothing proceeds until a later
                // grant is seen.
                checkSetting = false;
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            // Only the first permission is checked on return from settings. If it is still denied,
            // the splash finishes and the app does not continue.
            if (ActivityCompat.checkSelfPermission(SplashScreen.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                checkSetting = true;
                proceedAfterPermission();

            } else {
                checkSetting = false;
                Toast.makeText(SplashScreen.this, " Sorry, Unable to get Permission", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * The single gate into loadNextData; each caller sets checkSetting true just before calling
     * it.
     */
    private void proceedAfterPermission() {
        if (checkSetting) {
            loadNextData();
        }
    }

    /**
     * Dismissing both dialogs here keeps them from outliving the activity's window, and a jump
     * still pending is cancelled, so a recreated splash schedules its own. AdLoaded.loadAd is
     * called again on the way out.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nextHandler != null && nextRunnable != null) {
            nextHandler.removeCallbacks(nextRunnable);
        }
        AdLoaded.loadAd(SplashScreen.this);
        if (rationaleDialog != null) {
            rationaleDialog.dismiss();
        }
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
    }

    /**
     * Shows the non-cancelable rationale dialog. OK makes the runtime request again, and its
     * answer arrives in onRequestPermissionsResult with PERMISSION_CALLBACK_CONSTANT.
     */
    private void permissionOnClick() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreen.this);
        alertDialogBuilder.setTitle("Need Permissions");
        alertDialogBuilder.setMessage("If You want to access the app , You need to allow the permission.");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(SplashScreen.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                        dialog.dismiss();
                    }
                });
        rationaleDialog = alertDialogBuilder.create();
        rationaleDialog.setCancelable(false);
        rationaleDialog.show();

    }

    /**
     * Stores the ad in the static AdLoaded.nativeBannerAd, where it stays after this activity
     * finishes, and tracks whether it loaded in isFbbannerNativeAdLoaded.
     */
    public void loadFbbannerNative() {
        AdLoaded.nativeBannerAd = new NativeBannerAd(SplashScreen.this, getString(R.string.fb_native_banner));
        AdLoaded.nativeBannerAd.loadAd();
        AdLoaded.nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.w("msg", "Native ad finished downloading all assets.");
            }

            // A failure sets the shared flag false, so a true value left from an earlier load does
            // not stay.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                AdLoaded.isFbbannerNativeAdLoaded = false;
                Log.w("msg", "Native ad failed to load: " + adError.getErrorMessage());
            }

            // Setting the flag to true marks the banner held in AdLoaded.nativeBannerAd as ready
            // to display.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                AdLoaded.isFbbannerNativeAdLoaded = true;
                Log.w("msg", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.w("msg", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.w("msg", "Native ad impression logged!");
            }
        });
    }

}
