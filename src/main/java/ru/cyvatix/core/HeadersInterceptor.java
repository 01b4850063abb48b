/*
 * An OkHttp interceptor that rebuilds each outgoing request with every header from its map added,
 * then passes it down the chain.
 */
package ru.cyvatix.core;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds extra headers to every request passing through it
 */
public class HeadersInterceptor implements Interceptor {

    private final Map<String, String> headers;

    public HeadersInterceptor() {
        this.headers = new HashMap<>();
    }

    public HeadersInterceptor(Map<String, String> initialHeaders) {
        // Keeps the given map itself, so later changes to it, including through addHeader, affect
        // requests that follow.
        this.headers = initialHeaders;
    }

    public void addHeader(String key, String value) {
        // Putting an existing key replaces its value for later requests.
        headers.put(key, value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        return chain.proceed(applyHeaders(request));
    }

    private Request applyHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        for (String key : headers.keySet()) {
            // addHeader appends, so a name already on the request ends up with both values.
            builder.addHeader(key, headers.get(key));
        }
        return builder.build();
    }
}
