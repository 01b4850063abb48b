/*
 * Holds the search text and locale for a place lookup and turns them into a query string whose
 * parameter names depend on the flavour. The Retrofit path reads the name and locale directly
 * through the getters, and the response format is sent separately there.
 */
package ru.cyvatix.core.search_airports.params;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import ru.cyvatix.core.http.HttpUtils;
import ru.cyvatix.core.http.api.ApiParams;
import ru.cyvatix.core.http.exception.ApiException;
import ru.cyvatix.core.utils.CoreDefined;

public class SearchByNameParams extends ApiParams {

    public static final String RESPONSE_FORMAT = "response_format";
    public static final String RESPONSE_FORMAT_COMPATIBLE = "compatible";
    public static final String Q = "q";

    public static final String TERM = "term";

    public static final String LOCALE = "locale";
    private String name;
    private String locale;
    /**
     * There is no setter, so the format is always the compatible one.
     */
    private String responseFormat = RESPONSE_FORMAT_COMPATIBLE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getUrlParams() throws ApiException {
        ArrayList<NameValuePair> n = new ArrayList<>();

        // Cyvatix sends the name as term; other flavours send response_format and then q, so a
        // non-Cyvatix search for "Par" in "en" yields response_format, q and locale, in that
        // order.
        if (CoreDefined.isCyvatix()) {
            addParam(n, TERM, getName());
        } else {
            addParam(n, RESPONSE_FORMAT, responseFormat);
            addParam(n, Q, getName());
        }

        addParam(n, LOCALE, getLocale());

        // The encoding of the pairs into the URL is done by HttpUtils.
        return HttpUtils.convertParamsToUrl(n);
    }

}
