package com.stone.tv.box;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app after boot when Auto run is ticked in the settings.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the boot broadcast counts, and autorun defaults to false, so nothing starts until
        // it is set.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && context.getSharedPreferences("runInfo", Context.MODE_PRIVATE).getBoolean("autorun", false)) {
            Intent start = new Intent(context, LoginActivity.class);
            // Starting an activity from a receiver's context throws without this flag.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
