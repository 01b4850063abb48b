/*
 * Gson serializes the annotated fields under their snake_case names and marker under its own field
 * name. Every field except marker is read from the context in the constructor.
 */
package ru.cyvatix.core.app_registration.params;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import ru.cyvatix.core.utils.CoreCyvatixUtils;

/**
 * What the app's install registration tells the server; the marker is added by AppRegistrator
 * once init has saved it.
 */
public class AppRegistrationParams {

    @SerializedName("package_name")
    private final String packageName;
    @SerializedName("app_name")
    private final String appName;
    @SerializedName("device_type")
    private final int deviceType;
    @SerializedName("install_date")
    private final long installDate;
    /**
     * Null until setMarker is called; it has no annotation, so its JSON key is the field name
     * itself.
     */
    private String marker;

    /**
     * Everything is taken from the given context once; these values are final and fixed at
     * construction.
     */
    public AppRegistrationParams(Context context) {
        packageName = context.getPackageName();
        appName = CoreCyvatixUtils.initApplicationName(context);
        deviceType = CoreCyvatixUtils.getDeviceType(context);
        installDate = CoreCyvatixUtils.getAppInstallDate(context);
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }
}
