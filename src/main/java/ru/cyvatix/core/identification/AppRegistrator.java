/*
 * registerAppIfNeeded returns at once when the token key exists. Otherwise it adds the saved
 * marker to the params, serializes them with Gson and posts them on a new thread. Only a
 * successful reply with a "token" string is stored, so any other outcome leaves the key absent and
 * the next call posts again.
 */
package ru.cyvatix.core.identification;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import ru.cyvatix.core.app_registration.params.AppRegistrationParams;
import ru.cyvatix.core.utils.CoreCyvatixUtils;
import ru.cyvatix.core.utils.CoreDefined;
import ru.cyvatix.core.utils.Log;

/**
 * Tells the server about this install once. The token the server answers is kept in the SDK's
 * preferences and marks the install as registered; a failed post is tried again on a later init.
 */
public class AppRegistrator {

    /**
     * The presence of this key, not its value, decides whether to post.
     */
    private static final String INSTALLATION_TOKEN = "APP_INSTALLATION_TOKEN";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    private final AppRegistrationParams params;

    public AppRegistrator(Context context, AppRegistrationParams params) {
        this.context = context;
        this.params = params;
    }

    public void registerAppIfNeeded() {
        // Until a token is saved, every call posts again, including one made while an earlier post
        // is still in flight.
        final SharedPreferences preferences = CoreCyvatixUtils.getPreferences(context);
        if (preferences.contains(INSTALLATION_TOKEN)) {
            return;
        }
        // Set before toJson, which reads the fields at that moment; null when no marker has been
        // saved.
        params.setMarker(new UserIdentificationPrefs(context).getMarker());
        final Request request = new Request.Builder()
                .url(CoreDefined.getAffiliateMarkerUrl())
                .post(RequestBody.create(JSON, new Gson().toJson(params)))
                .build();
        // A plain thread, because execute blocks; nothing is reported back to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = new OkHttpClient().newCall(request).execute();
                    // Read before the status check so that the log line can show the server's
                    // reply.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        Log.d("as_debug", "app registration refused: " + response.code() + " " + body);
                        return;
                    }
                    // A body that is not JSON, or one that lacks "token", throws here and lands in
                    // the catch, leaving nothing saved.
                    String token = new Gson().fromJson(body, JsonObject.class).get("token").getAsString();
                    // commit writes synchronously, which this background thread can afford.
                    preferences.edit().putString(INSTALLATION_TOKEN, token).commit();
                } catch (Exception e) {
                    Log.d("as_debug", "app registration failed: " + e);
                }
            }
        }).start();
    }
}
