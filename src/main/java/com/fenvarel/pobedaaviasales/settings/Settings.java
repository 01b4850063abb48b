/*
 * Keeps a first-run flag in the app's private pobeda_avia preferences.
 */
package com.fenvarel.pobedaaviasales.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

    private static final String FIRST_RUN_KEY = "first_run";

    public static boolean isFirstRun(Context ctx) {
        // Defaults to true, so a fresh install counts as a first run until setFirstRun(false) is
        // stored.
        return getPreferences(ctx).getBoolean(FIRST_RUN_KEY, true);
    }

    public static void setFirstRun(Context ctx, boolean firstRun) {
        // apply writes to disk asynchronously, and it does not report failure.
        getPreferences(ctx).edit().putBoolean(FIRST_RUN_KEY, firstRun).apply();
    }

    private static SharedPreferences getPreferences(Context ctx) {
        // Taking the application context means any caller's context resolves to the same
        // preferences file.
        return ctx.getApplicationContext().getSharedPreferences("pobeda_avia", Context.MODE_PRIVATE);
    }
}
