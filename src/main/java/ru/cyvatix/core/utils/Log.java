/*
 * Passes debug messages straight to the platform log under the given tag.
 */
package ru.cyvatix.core.utils;

/**
 * The SDK's logging, written through {@link android.util.Log}.
 */
public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
