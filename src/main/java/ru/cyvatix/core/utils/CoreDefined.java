/*
 * Holds global switches and URL builders. testingServer and isDebuggable are mutable static
 * settings, and the flavour checks rest on the application name cached in CoreCyvatixUtils. The
 * URL templates carry ENGINE and SEARCH placeholders that getUrl swaps for hosts; every other
 * placeholder is left for callers to fill.
 */
package ru.cyvatix.core.utils;

import ru.cyvatix.core.locale.LocaleUtil;

public class CoreDefined {

    /**
     * When set, this one value replaces both hosts here and is also the base for place search.
     */
    public static String testingServer = null;
    public static boolean isDebuggable = false;


    public static final String OS_TYPE = "android";
    public static final String RESPONSE_DEFAULT_CURRENCY = "RUB";

    public static String getBuyingReferenceTemplateUrl() {
        return getUrl("<SEARCH>/searches/<SearchId>/order_urls/<OrderURL>.json?marker=<Marker>&unique=<Unique>");
    }

    public static boolean isDebuggable() {
        return isDebuggable;
    }

    public static String getSearchUrl() {
        // This is false until the application name has been initialised, so early callers get the
        // mobile search path.
        if (isJetRadar()) {
            return getUrl("<SEARCH>/searches_jetradar.json");
        } else {
            return getUrl("<SEARCH>/searches_mobile.json");
        }
    }

    public static String getAffiliateMarkerUrl() {
        return getUrl("<ENGINE>/mobile_app_installations.json");
    }

    public static String getUpdateMarkerUrl() {
        return getUrl("<ENGINE>/mobile_app_installations/<token>/update_from_ad_network?marker=<referrer>");
    }

    public static String getMarkerByTokenUrl() {
        // This placeholder uses braces, so getUrl leaves it untouched for the caller.
        return getUrl("<ENGINE>/mobile_app_installations/{token}");
    }

    protected static String getUrl(String url) {
        // A testing server takes priority over the debug setting; the debug and release branches
        // currently produce the same hosts.
        if (testingServer != null)
            return url.replace("<ENGINE>", testingServer).replace("<SEARCH>", testingServer);
        else {
            if (isDebuggable())
                return url.replace("<ENGINE>", "http://nano.airfare.example").replace("<SEARCH>", "http://yasen.airfare.example");
            else
                return url.replace("<ENGINE>", "http://nano.airfare.example").replace("<SEARCH>", "http://yasen.airfare.example");
        }
    }

    public static String getHost() {
        if (CoreDefined.isJetRadar()) {
            return LocaleUtil.getHost();
        } else if (CoreDefined.isCyvatix()) {
            return LocaleUtil.getCyvatixHost();
        } else {
            return LocaleUtil.getSdkHost();
        }
    }

    public static boolean isJetRadar() {
        // The comparison ignores case; a null or empty name makes both flavour checks false, which
        // makes isSDK true.
        if (CoreCyvatixUtils.getApplicationName() != null && !CoreCyvatixUtils.getApplicationName().isEmpty())
            return CoreCyvatixUtils.getApplicationName().equalsIgnoreCase("jetradar");
        else
            return false;
    }

    public static boolean isCyvatix() {
        if (CoreCyvatixUtils.getApplicationName() != null && !CoreCyvatixUtils.getApplicationName().isEmpty())
            return CoreCyvatixUtils.getApplicationName().equalsIgnoreCase("cyvatix");
        else
            return false;
    }

    public static boolean isSDK() {
        return !isCyvatix() && !isJetRadar();
    }

    public static boolean shouldUseBetaServer() {
        return false;
    }

    /**
     * This ignores testingServer and the debug setting and always returns a fixed host.
     */
    public static String getReleaseRealTimeSearchServer() {
        if (CoreDefined.isJetRadar()) {
            return "http://yasen.airfare.example/adaptors/chains/jetradar_mobile_rt_search_native_format";
        } else {
            return "http://yasen.airfare.example/adaptors/chains/mobile_rt_search_native_format";
        }
    }

}
