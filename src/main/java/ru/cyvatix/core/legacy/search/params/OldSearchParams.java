/*
 * Builds the signed query of a legacy search. The constructor stores the five values as given.
 * getUrlParams puts them under the name constants, leaves out a null return date, and adds an MD5
 * signature computed over the other values.
 */
package ru.cyvatix.core.legacy.search.params;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * What a legacy search asks for: origin and destination (airport or city codes), the depart date
 * and, for a round trip, the return date ("yyyy-MM-dd"), and the partner's marker.
 */
@Deprecated
public class OldSearchParams {

    public static final String ORIGIN = "origin";
    public static final String DESTINATION = "destination";
    public static final String DEPART_DATE = "depart_date";
    public static final String RETURN_DATE = "return_date";
    public static final String MARKER = "marker";
    public static final String SIGNATURE = "signature";

    private String origin;
    private String destination;
    private String departDate;
    private String returnDate;
    private String marker;

    public OldSearchParams(String origin, String destination, String departDate, String returnDate, String marker) {
        this.origin = origin;
        this.destination = destination;
        this.departDate = departDate;
        this.returnDate = returnDate;
        this.marker = marker;
    }

    /**
     * The query parameters of the search, signed: the signature is the MD5 (hex) of the other
     * values in the order of their names, joined with ":".
     */
    public Map<String, String> getUrlParams() {
        // A TreeMap keeps its keys in alphabetical order, which fixes the signed order as
        // depart_date, destination, marker, origin, return_date; any other order would give
        // another hash.
        Map<String, String> params = new TreeMap<>();
        params.put(ORIGIN, origin);
        params.put(DESTINATION, destination);
        params.put(DEPART_DATE, departDate);
        // A one-way search has no return_date key at all, so that value is neither sent nor
        // signed.
        if (returnDate != null) {
            params.put(RETURN_DATE, returnDate);
        }
        params.put(MARKER, marker);
        // Example: depart D, destination LED, marker M, origin MOW and no return date give the
        // text "D:LED:M:MOW".
        StringBuilder signed = new StringBuilder();
        for (String value : params.values()) {
            signed.append(signed.length() == 0 ? "" : ":").append(value);
        }
        // Put after the loop, so the signature never signs itself; "signature" sorts last in the
        // map.
        params.put(SIGNATURE, md5(signed.toString()));
        return params;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // MD5 gives 16 bytes, and "%02x" writes each one, negative ones too, as two lowercase
            // hex digits, so the result always has 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run; it is
            // rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
