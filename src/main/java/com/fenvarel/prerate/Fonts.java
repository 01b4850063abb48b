/*
 * Caches two typefaces loaded from the app's assets; each is created on its first request and then
 * shared through a static field.
 */
package com.fenvarel.prerate;

import android.content.Context;
import android.graphics.Typeface;

class Fonts {

    private static Typeface regular;
    private static Typeface light;

    public static Typeface getRegularFont(Context context) {
        if (regular == null) {
            // Only the application context's assets are used here; the passed-in context itself is
            // not stored.
            regular = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return regular;
    }

    public static Typeface getLightFont(Context context) {
        if (light == null) {
            light = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Roboto-Light.ttf");
        }
        return light;
    }
}
