/*
 * Throws IllegalArgumentException for the first problem it finds, checking the marker before the
 * token; a null object counts as a missing marker.
 */
package ru.cyvatix.core.identification;

/**
 * Refuses identification data without a marker or a token.
 */
public class IdentificationDataValidator {

    public void validate(IdentificationData identificationData) {
        if (identificationData == null || isEmpty(identificationData.getMarker())) {
            throw new IllegalArgumentException("Marker must not be empty");
        }
        if (isEmpty(identificationData.getToken())) {
            throw new IllegalArgumentException("API token must not be empty");
        }
    }

    /**
     * Whitespace-only strings count as empty, since trim removes all of it.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
