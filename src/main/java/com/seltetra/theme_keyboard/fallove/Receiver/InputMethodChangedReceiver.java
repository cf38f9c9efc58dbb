/*
 * Ties a broadcast receiver to the context it is given. The constructor may register it for
 * input-method-change broadcasts on that context, every such broadcast starts MainActivity, and
 * cancel unregisters it from the same context.
 */
package com.seltetra.theme_keyboard.fallove.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.seltetra.theme_keyboard.fallove.activity.MainActivity;

/**
 * Brings MainActivity back when the input method changes, so a user who left to enable or pick
 * the keyboard returns to the theme. cancel() stops it.
 */
public class InputMethodChangedReceiver extends BroadcastReceiver {

    /**
     * Used only by cancel, so the unregistering happens on the same context the constructor
     * registered with.
     */
    private final Context context;

    public InputMethodChangedReceiver(Context context, boolean register) {
        this.context = context;
        // With register false nothing is registered here, so the receiver hears broadcasts only if
        // the caller registers it.
        if (register) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast of this action starts MainActivity, and the intent's contents are never
        // read.
        Intent main = new Intent(context, MainActivity.class);
        // Started from the application context, so it needs a task of its own.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(main);
    }

    public void cancel() {
        context.unregisterReceiver(this);
    }
}
