/*
 * Stand-in for the Fabric SDK, which no registry serves here: a plain stand-in for the
 * crash-reporting service; it notes in the log which kits it was given and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric instance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            for (Kit kit : kits) {
                Log.i(TAG, "kit " + kit.getClass().getSimpleName() + " (stand-in, reports nothing)");
            }
        }
        return instance;
    }
}
