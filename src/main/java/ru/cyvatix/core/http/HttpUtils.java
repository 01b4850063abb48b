/*
 * Builds the query string from a request's name-value pairs.
 */
package ru.cyvatix.core.http;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class HttpUtils {

    /**
     * Joins the pairs into a URL query, "name=value&name=value", each part URL-encoded as UTF-8.
     */
    public static String convertParamsToUrl(List<NameValuePair> params) {
        // An empty list gives an empty string.
        StringBuilder query = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                // '&' goes only between pairs: (a, "1 2") and (b, "x&y") give "a=1+2&b=x%26y",
                // since URLEncoder writes a space as '+'.
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only turns a case that cannot arise
            // into an unchecked error.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
