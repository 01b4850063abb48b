/*
 * Static helpers shared across the app: converting gate prices to the default currency and taking
 * the cheapest, keeping a first-seen install timestamp in shared preferences, caching the
 * application label, and classifying the device by screen size. All state lives in static fields
 * filled on first use. CoreDefined reads the cached label to decide the flavour, so
 * initApplicationName must run before any flavour check can return true, and the context-free
 * isTablet needs the device type to have been initialised first.
 */
package ru.cyvatix.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyvatix.core.http.exception.ApiException;
import ru.cyvatix.core.legacy.search.object.TicketData;
import ru.cyvatix.core.search.object.GateData;

public class CoreCyvatixUtils {

    /**
     * These values are only compared with one another.
     */
    public static final int PHONE = 42;
    public static final int TABLET_LARGE = 34;
    public static final int TABLET_XLARGE = 35;

    /**
     * Once set, the cached type is returned for the life of the process and the configuration is
     * not read again.
     */
    public static Integer deviceType;
    private static Boolean tablet;
    private static String applicationName;

    /**
     * Returns the smallest converted price, truncated to int, so converted prices of 1500.0 and
     * 1499.7 give 1499; a ticket with no native prices returns Integer.MAX_VALUE.
     */
    public static int calculateMinimalPriceForTicket(TicketData minPriceTicket, List<GateData> gateList, Map<String, Double> currencyRates) throws ApiException {
        Integer calcMinPrice = Integer.MAX_VALUE;
        Map<String, Double> gatePrices = getGatesPricesInDefaultCurrency(gateList, currencyRates, minPriceTicket.getFiltredNativePrices());

        for (String gateId : gatePrices.keySet()) {
            calcMinPrice = Math.min(calcMinPrice, gatePrices.get(gateId).intValue());
        }
        return calcMinPrice;
    }

    /**
     * Each gate id in the native prices is matched to its gate by a linear scan, so the cost grows
     * with prices times gates; an unknown gate, or a foreign currency with no rate, aborts the
     * whole conversion with ApiException.
     */
    public static Map<String, Double> getGatesPricesInDefaultCurrency(List<GateData> gateList, Map<String, Double> currencyRates,
                                                                      Map<String, Double> gateNativePrices) throws ApiException {
        Map<String, Double> gatePrices = new HashMap<>();

        for (String gateId : gateNativePrices.keySet()) {
            String gateCurrency = null;
            for (GateData g : gateList) {
                if (g.getId().equals(gateId)) {
                    gateCurrency = g.getCurrencyCode();
                    break;
                }
            }
            // The currency code is compared with the default case-insensitively, but the rate
            // lookup uses the code exactly as the gate gives it.
            if (gateCurrency == null || (!gateCurrency.equalsIgnoreCase(CoreDefined.RESPONSE_DEFAULT_CURRENCY)
                    && currencyRates.get(gateCurrency) == null))
                throw new ApiException();
            else {
                // Prices already in the default currency are kept unrounded; others are multiplied
                // by the rate and rounded to whole units, so 10.0 at a rate of 65.3 becomes 653.0.
                Double newPrice = gateCurrency.equalsIgnoreCase(CoreDefined.RESPONSE_DEFAULT_CURRENCY) ? gateNativePrices.get(gateId)
                        : (double) Math.round(gateNativePrices.get(gateId) * currencyRates.get(gateCurrency));
                gatePrices.put(gateId, newPrice);
            }
        }
        return gatePrices;
    }

    /**
     * Get the app installation date. Code will store the date to shared preferences
     *
     * @return timestamp of app installation date
     */
    public static Long getAppInstallDate(Context context) {
        if (context == null) {
            return 0L;
        }
        // Zero means that nothing is stored yet; a null context also returns zero without touching
        // preferences.
        Long installDate = getPreferences(context).getLong("INSTALLATION_DATE", 0);

        if (installDate == 0) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0 /*no flags*/);
                String source = applicationInfo.sourceDir;
                File packageFile = new File(source);
                // The APK file's modification time stands in for the install time; if the file
                // cannot be read, the current time is used instead.
                installDate = packageFile.lastModified();
                Log.d("as_debug", "getting install date: " + installDate);
            } catch (Exception e) {
                // File cannot be accessed, lets use current timestamp
                Log.d("as_debug", "cannot get install date, get current: " + installDate);
                installDate = System.currentTimeMillis();
            }

            // The value is saved so later calls return the same timestamp; a zero from
            // lastModified would be stored and then recomputed on the next call.
            getPreferences(context).edit().putLong("INSTALLATION_DATE", installDate).commit();
        } else {
            Log.d("as_debug", "get install date from prefs: " + installDate);
        }

        return installDate;
    }

    public static SharedPreferences getPreferences(Context context) {
        // Preferences live in a private file named after the package.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String initApplicationName(Context context) {
        int strResId = context.getApplicationInfo().labelRes;
        // The cached label is what CoreDefined compares against to choose the flavour.
        applicationName = context.getString(strResId);
        return applicationName;
    }

    public static boolean isTablet(Context context) {
        // The first call with a context computes and caches the result.
        if (tablet == null)
            initDeviceType(context);
        return tablet;
    }

    public static boolean isTablet() {
        // tablet is unboxed here, so calling this before isTablet(Context) or initDeviceType
        // throws NullPointerException.
        return tablet;
    }

    public static boolean isPhone(Context context) {
        return !CoreCyvatixUtils.isTablet(context);
    }

    public static void initDeviceType(Context context) {
        // The second getDeviceType call reads the cached value.
        tablet = getDeviceType(context) == TABLET_LARGE || getDeviceType(context) == TABLET_XLARGE;
    }


    public static int getDeviceType(Context context) {
        if (deviceType == null) {
            // Only the size bits of screenLayout are compared, xlarge before large; small, normal
            // and undefined sizes all count as PHONE.
            if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                deviceType = TABLET_XLARGE;
            } else if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                deviceType = TABLET_LARGE;
            } else {
                deviceType = PHONE;
            }
        }
        return deviceType;
    }

    public static String getApplicationName() {
        return applicationName;
    }

}
