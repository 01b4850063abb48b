/*
 * Works out a language or locale code and, from it, a server host and some formatting choices,
 * depending on which build the CoreDefined flags report. getLocale and getFullLocale give "ru" for
 * the Cyvatix build and pass the JetRadar build to resolveLocale. Any other build goes through
 * getLocaleByRegion, which answers "ru" for Russian and for a set of countries before falling back
 * to resolveLocale. The full form keeps the country, and getHost and getSdkHost map it to Hosts
 * constants by country first, then by language. getLanguage, getPriceDelimiter and
 * needUseUsDateFormat use the same codes for formatting decisions.
 */
package ru.cyvatix.core.locale;

import android.content.res.Resources;

import java.util.Locale;

import ru.cyvatix.core.utils.CoreCyvatixUtils;
import ru.cyvatix.core.utils.CoreDefined;

/**
 * Class for getting locale of language
 *
 */
public class LocaleUtil {

    /**
     * Answers with locale of language
     *
     * @return project-specific locale
     */
    public static String getLocale() {
        if (CoreDefined.isCyvatix()) {
            return "ru";
        }
        if (CoreDefined.isJetRadar()) {
            return resolveLocale(true, false);
        }
        return getLocaleByRegion(true);
    }

    /**
     * Makes the same choice of build as getLocale, but the JetRadar branch reads the system locale
     * rather than the default one and keeps the country, e.g. "en_GB" or "zh_CN"; getHost,
     * getSdkHost and needUseUsDateFormat rely on that country.
     */
    private static String getFullLocale() {
        if (CoreDefined.isCyvatix()) {
            return "ru";
        }
        if (CoreDefined.isJetRadar()) {
            return resolveLocale(false, true);
        }
        return getLocaleByRegion(false);
    }

    /**
     * Normalizes a Java locale string to at most five characters and reduces any language outside
     * the supported set to English. cutIt asks for the short code, which keeps a country only for
     * the listed English variants and pt_BR; systemLocale reads the system configuration instead
     * of Locale.getDefault().
     */
    private static String resolveLocale(boolean cutIt, boolean systemLocale) {
        String currentLocale;
        if (systemLocale) {
            currentLocale = Resources.getSystem().getConfiguration().locale.toString();
        } else {
            currentLocale = Locale.getDefault().toString();
        }

        // With fewer than two characters there is no language code to test, so English is the
        // default.
        if (currentLocale == null || currentLocale.isEmpty() || currentLocale.length() < 2) {
            return "en";
        }

        // A locale with a variant but no country prints as "de__POSIX"; collapsing the double
        // underscore makes it "de_POSIX", which the cut below turns into "de_PO".
        currentLocale = currentLocale.replace("__", "_");

        // Five characters hold language, underscore and country, so scripts and variants are
        // dropped: "zh_CN_#Hans" becomes "zh_CN".
        if (currentLocale.length() > 5) {
            currentLocale = currentLocale.substring(0, 5);
        }
        if (cutIt && (currentLocale.equalsIgnoreCase("en_GB") || currentLocale.equalsIgnoreCase("en_AU") ||
                currentLocale.equalsIgnoreCase("en_CA") || currentLocale.equalsIgnoreCase("en_IE") ||
                currentLocale.equalsIgnoreCase("en_SG") || currentLocale.equalsIgnoreCase("en_NZ") ||
                currentLocale.equalsIgnoreCase("en_IN") || currentLocale.equalsIgnoreCase("pt_BR"))) {
            // Upper-cases the country part, so "en_gb" becomes "en_GB"; a country that is already
            // upper-case comes back unchanged.
            return currentLocale.replace(currentLocale.substring(3, 5), currentLocale.substring(3, 5).toUpperCase());

        } else if (currentLocale.substring(0,2).equalsIgnoreCase("fr") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("de") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("it") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("es") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("pl") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("th") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("in") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("pt") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("ko") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("ms") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("tl") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("vi") ||
                currentLocale.substring(0, 2).equalsIgnoreCase("zh")) {
            // For these languages the short form is the two-letter language, as "zh_CN" gives
            // "zh", and the long form is the whole normalized string, as "zh_CN".
            return cutIt ? currentLocale.substring(0, 2) : currentLocale;
        }
        // Any other language becomes English: with cutIt, "ja_JP" gives "en"; without it, the
        // language letters are swapped to give "en_JP". An English locale such as "en_US" keeps
        // its own form this way.
        return cutIt ? "en" : currentLocale.replace(currentLocale.substring(0, 2), "en");
    }

    /**
     * shortCode is passed on to resolveLocale as cutIt; this path always reads
     * Locale.getDefault().
     */
    private static String getLocaleByRegion(boolean shortCode) {
        String currentLocale = Locale.getDefault().toString();

        // A Russian-language default locale gives "ru" whatever its country.
        if (currentLocale.substring(0, 2).equalsIgnoreCase("ru")) {
            return "ru";
        }

        currentLocale = currentLocale.replace("__", "_");

        // The country of a locale such as "en_KZ"; a locale with no country, such as "en", has none.
        String region = currentLocale.length() >= 5 ? currentLocale.substring(3, 5) : "";

        // The listed countries also give "ru" whatever the language, so "kk_KZ" and "en_UA" both
        // answer "ru"; a locale without a country has an empty region and matches none of them.
        if (region.equalsIgnoreCase("AZ") || region.equalsIgnoreCase("AM") || region.equalsIgnoreCase("BY") ||
                region.equalsIgnoreCase("KZ") || region.equalsIgnoreCase("KG") || region.equalsIgnoreCase("MD") ||
                region.equalsIgnoreCase("TJ") || region.equalsIgnoreCase("TM") || region.equalsIgnoreCase("UZ") ||
                region.equalsIgnoreCase("UA") || region.equalsIgnoreCase("GE")) {
            return "ru";
        } else {
            return resolveLocale(shortCode, false);
        }
    }

    /**
     * Answers with short locale of language
     *
     * @return language locale
     */
    public static String getLanguage() {
        // Locale.getLanguage() gives only the language letters, such as "fr" for a French-Canadian
        // locale, so the country plays no part here.
        String locale = Locale.getDefault().getLanguage();

        if (CoreDefined.isJetRadar()) {
            // Unlike resolveLocale, this list returns the language itself; anything else,
            // including "ru", maps to "en".
            if (locale.substring(0, 2).equalsIgnoreCase("fr") ||
                    locale.substring(0, 2).equalsIgnoreCase("de") ||
                    locale.substring(0, 2).equalsIgnoreCase("it") ||
                    locale.substring(0, 2).equalsIgnoreCase("es") ||
                    locale.substring(0, 2).equalsIgnoreCase("th") ||
                    locale.substring(0, 2).equalsIgnoreCase("in") ||
                    locale.substring(0, 2).equalsIgnoreCase("pl") ||
                    locale.substring(0, 2).equalsIgnoreCase("pt") ||
                    locale.substring(0, 2).equalsIgnoreCase("ko") ||
                    locale.substring(0, 2).equalsIgnoreCase("ms") ||
                    locale.substring(0, 2).equalsIgnoreCase("tl") ||
                    locale.substring(0, 2).equalsIgnoreCase("vi") ||
                    locale.substring(0, 2).equalsIgnoreCase("zh")) {
                return locale;
            } else {
                return "en";
            }
        } else {
            // Every build other than JetRadar gets "ru", including builds that getLocale would
            // route by region.
            return "ru";
        }
    }

    /**
     * Answers with price delimiter char
     *
     * @return price delimiter char
     */
    public static String getPriceDelimiter() {
        // Thai uses comma, German uses dot as delimiter
        if (CoreDefined.isJetRadar() && getLanguage().equals("th")) {
            return ",";
        }
        if (CoreDefined.isJetRadar() && getLanguage().equals("de")) {
            return ".";
        }
        // A space is used for every other language and for builds other than JetRadar.
        return " ";
    }

    /**
     * Answers with host for the current locale
     *
     * @return host of current locale
     */
    public static String getHost() {

        String hostLocale = getFullLocale();

        String lang, country = null;

        // Characters 3 to 5 are the country only when the locale has one; "ru" or "en" leave
        // country null and go straight to the language switch.
        if (hostLocale.length() >= 5) {
            country = hostLocale.substring(3, 5);
        }
        lang = hostLocale.substring(0, 2);
        if (country != null) {
            // The country wins over the language, and the match is case-sensitive, relying on the
            // upper-case country that Locale.toString gives. So "fr_CA" returns EN_CA, not FR, and
            // "es_MX", whose country is not listed, falls through to the language switch and
            // returns ES.
            switch (country) {
                case "GB":
                    return Hosts.JR.EN_GB;
                case "US":
                    return Hosts.JR.EN_US;
                case "AU":
                    return Hosts.JR.EN_AU;
                case "CA":
                    return Hosts.JR.EN_CA;
                case "IE":
                    return Hosts.JR.EN_IE;
                case "SG":
                    return Hosts.JR.EN_SG;
                case "NZ":
                    return Hosts.JR.EN_NZ;
                case "IN":
                    return Hosts.JR.EN_IN;
                case "FR":
                    return Hosts.JR.FR;
                case "DE":
                    return Hosts.JR.DE;
                case "PT":
                    return Hosts.JR.PT;
                case "BR":
                    return Hosts.JR.PT_BR;
                case "ES":
                    return Hosts.JR.ES;
                case "IT":
                    return Hosts.JR.IT;
                case "PL":
                    return Hosts.JR.PL;
                case "TH":
                    return Hosts.JR.TH;
                case "HK":
                    return Hosts.JR.HK;
                case "MO":
                    return Hosts.JR.MO;
                case "ID":
                    return Hosts.JR.ID;
                case "TR":
                    return Hosts.JR.TR;
                case "KR":
                    return Hosts.JR.KO;
                case "CN":
                    return Hosts.JR.ZH_CN;
                case "VN":
                    return Hosts.JR.VI;
                case "PH":
                    return Hosts.JR.TL;
                case "MY":
                    return Hosts.JR.MS;
            }
        }
        switch (lang) {
            case "es":
                return Hosts.JR.ES;
            case "de":
                return Hosts.JR.DE;
            case "fr":
                return Hosts.JR.FR;
            case "it":
                return Hosts.JR.IT;
            case "pl":
                return Hosts.JR.PL;
            case "th":
                return Hosts.JR.TH;
            case "pt":
                return Hosts.JR.PT;
            case "in":
                return Hosts.JR.ID;
        }

        // Everything else, including "ru" from a Cyvatix build and "en_JP" from resolveLocale,
        // gets the plain English host.
        return Hosts.JR.EN;
    }

    /**
     * Answers with sdk host for the current locale
     *
     * @return sdk host of current locale
     */
    public static String getSdkHost() {
        String hostLocale = getFullLocale();

        // Unlike getHost, a "ru" full locale, as the Cyvatix build and the region-based answers
        // give, has its own SDK host.
        if (hostLocale.equalsIgnoreCase("ru")) {
            return Hosts.SDK.RU;
        }

        String lang, country = null;
        if (hostLocale.length() >= 5) {
            country = hostLocale.substring(3, 5);
        }
        lang = hostLocale.substring(0, 2);
        if (country != null) {
            // Same country-first lookup as getHost but over a shorter list, so "zh_CN" or "ko_KR"
            // find no entry in either switch and end at EN.
            switch (country) {
                case "GB":
                    return Hosts.SDK.EN_GB;
                case "US":
                    return Hosts.SDK.EN_US;
                case "AU":
                    return Hosts.SDK.EN_AU;
                case "CA":
                    return Hosts.SDK.EN_CA;
                case "IE":
                    return Hosts.SDK.EN_IE;
                case "SG":
                    return Hosts.SDK.EN_SG;
                case "NZ":
                    return Hosts.SDK.EN_NZ;
                case "IN":
                    return Hosts.SDK.EN_IN;
                case "FR":
                    return Hosts.SDK.FR;
                case "DE":
                    return Hosts.SDK.DE;
                case "PT":
                    return Hosts.SDK.PT;
                case "BR":
                    return Hosts.SDK.PT_BR;
                case "ES":
                    return Hosts.SDK.ES;
                case "IT":
                    return Hosts.SDK.IT;
                case "PL":
                    return Hosts.SDK.PL;
                case "TH":
                    return Hosts.SDK.TH;
            }
        }
        switch (lang) {
            case "es":
                return Hosts.SDK.ES;
            case "de":
                return Hosts.SDK.DE;
            case "fr":
                return Hosts.SDK.FR;
            case "it":
                return Hosts.SDK.IT;
            case "pl":
                return Hosts.SDK.PL;
            case "th":
                return Hosts.SDK.TH;
            case "pt":
                return Hosts.SDK.PT;
        }

        return Hosts.SDK.EN;
    }

    public static boolean needUseUsDateFormat() {
        // getLocale follows the default locale, while the US country check and the fr_CA check
        // come from the system configuration, so the two sources are read separately.
        String locale = getLocale();
        // && binds before ||, so the check is (en and system country US) or en_CA or fr_CA or
        // pt_BR. "en_US" shortens to "en" and "fr_CA" to "fr" in getLocale, hence the separate
        // country check and the full locale for fr_CA.
        return locale.equals("en") && Resources.getSystem()
                .getConfiguration().locale.getCountry()
                .equalsIgnoreCase("US") || locale.equalsIgnoreCase("en_CA") ||
                getFullLocale().equalsIgnoreCase("fr_CA") ||
                locale.equalsIgnoreCase("pt_BR");
    }

    /**
     * Unlike getHost and getSdkHost, the answer does not depend on the locale or the build.
     */
    public static String getCyvatixHost() {
        if (CoreCyvatixUtils.isTablet()) {
            return Hosts.AS.TABLET;
        }
        return Hosts.AS.PHONE;
    }
}
