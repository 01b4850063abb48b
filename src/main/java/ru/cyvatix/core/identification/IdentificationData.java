/*
 * An immutable pair handed to init; IdentificationDataValidator rejects it when either value is
 * blank, and UserIdentificationPrefs stores both.
 */
package ru.cyvatix.core.identification;

/**
 * The partner's marker and API token given to the SDK at init.
 */
public class IdentificationData {

    private final String marker;
    private final String token;

    public IdentificationData(String marker, String token) {
        this.marker = marker;
        this.token = token;
    }

    public String getMarker() {
        return marker;
    }

    public String getToken() {
        return token;
    }
}
