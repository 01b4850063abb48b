/*
 * Each instance wraps the SDK's preferences for its context and also records them in a static
 * field. The static getSavedMarker can therefore read the marker with no context at hand.
 */
package ru.cyvatix.core.identification;

import android.content.Context;
import android.content.SharedPreferences;

import ru.cyvatix.core.utils.CoreCyvatixUtils;

/**
 * Keeps the marker and the API token in the SDK's preferences.
 */
public class UserIdentificationPrefs {

    private static final String MARKER = "MARKER";
    private static final String API_TOKEN = "API_TOKEN";

    /**
     * The preferences last opened, so that requests made without a context (the tickets search)
     * can read the saved marker.
     */
    private static SharedPreferences lastPreferences;

    private final SharedPreferences preferences;

    public UserIdentificationPrefs(Context context) {
        preferences = CoreCyvatixUtils.getPreferences(context);
        // Every construction overwrites this, so getSavedMarker reads through the preferences
        // opened most recently.
        lastPreferences = preferences;
    }

    /**
     * commit writes before it returns, so a getMarker called right after sees the new values.
     */
    public void saveIdentificationData(IdentificationData identificationData) {
        preferences.edit()
                .putString(MARKER, identificationData.getMarker())
                .putString(API_TOKEN, identificationData.getToken())
                .commit();
    }

    public String getMarker() {
        // Null when no marker has been saved.
        return preferences.getString(MARKER, null);
    }

    /**
     * The marker saved by the last init, or null before any init.
     */
    public static String getSavedMarker() {
        return lastPreferences == null ? null : lastPreferences.getString(MARKER, null);
    }
}
