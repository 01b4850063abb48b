/*
 * Stand-in for the search template library (ru.cyvatix.template), which no registry serves here:
 * the currency the app's prices use.
 */
package ru.cyvatix.template.utils;

import android.content.Context;

public class CurrencyUtils {

    private static final String APP_CURRENCY = "rub";

    public static String getAppCurrency(Context context) {
        return APP_CURRENCY;
    }
}
