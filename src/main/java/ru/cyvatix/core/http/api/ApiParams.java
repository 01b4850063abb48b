/*
 * Subclasses build their pair lists through addParam, and HttpUtils.convertParamsToUrl can then
 * join such a list into a query.
 */
package ru.cyvatix.core.http.api;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Base of the request params: collects the name-value pairs a request sends.
 */
public class ApiParams {

    /**
     * Adds the pair unless the value is null, so a param that is not set is left out.
     */
    protected void addParam(List<NameValuePair> params, String name, String value) {
        // Empty strings are kept; only null is dropped.
        if (value != null) {
            params.add(new BasicNameValuePair(name, value));
        }
    }
}
