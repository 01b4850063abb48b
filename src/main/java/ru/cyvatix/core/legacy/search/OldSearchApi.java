/*
 * doSearch builds an OkHttp request from the search URL and the params' query pairs, runs it on
 * the calling thread and sorts the reply. A 5xx status, a wrong signature, other errors,
 * unparseable data and an empty tickets list each become their own exception. closeConnection may
 * run on another thread; the lock on this object makes it either cancel the call already made or
 * stop the next one from starting. Once closed, the object stays closed, so each search needs a
 * new instance.
 */
package ru.cyvatix.core.legacy.search;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import ru.cyvatix.core.http.exception.ApiException;
import ru.cyvatix.core.http.exception.ConnectionException;
import ru.cyvatix.core.http.exception.NoResultsFoundException;
import ru.cyvatix.core.http.exception.ServerException;
import ru.cyvatix.core.http.exception.WrongSignatureException;
import ru.cyvatix.core.legacy.search.object.OldSearchData;
import ru.cyvatix.core.legacy.search.params.OldSearchParams;
import ru.cyvatix.core.utils.CoreDefined;

/**
 * The legacy search request: one blocking GET to the search URL, its reply read into
 * {@link OldSearchData} or turned into the exception that tells what went wrong.
 */
@Deprecated
public class OldSearchApi {

    /** The "error" a reply gives when the request's signature does not match its parameters. */
    private static final JsonPrimitive WRONG_SIGNATURE = new JsonPrimitive("wrong_signature");

    /**
     * Maps snake_case JSON names onto camelCase fields, so a key such as "search_id" fills a field
     * such as searchId.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Both are guarded by this object's lock; closed is never reset.
     */
    private Call call;
    private boolean closed = false;

    public OldSearchData doSearch(OldSearchParams params, Interceptor interceptor) throws ApiException,
            ConnectionException, WrongSignatureException, NoResultsFoundException, ServerException, IOException {
        OkHttpClient client = new OkHttpClient();
        // Added as an application interceptor, so it sees each request before it is sent and each
        // reply that comes back.
        if (interceptor != null) {
            client.interceptors().add(interceptor);
        }
        HttpUrl.Builder url = HttpUrl.parse(CoreDefined.getSearchUrl()).newBuilder();
        for (Map.Entry<String, String> param : params.getUrlParams().entrySet()) {
            // HttpUrl encodes each name and value as it adds them.
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        Call current;
        // Checking closed and storing the call under one lock means a closeConnection either comes
        // first and stops this search, or finds the call and cancels it.
        synchronized (this) {
            if (closed) {
                throw new IOException("Canceled");
            }
            current = call = client.newCall(new Request.Builder().url(url.build()).build());
        }

        Response response;
        String body;
        try {
            // Runs outside the lock so that closeConnection is not blocked while the request is in
            // flight.
            response = current.execute();
            body = response.body().string();
        } catch (UnknownHostException | SocketException | SocketTimeoutException e) {
            // A closed connection also ends with a SocketException; that is a cancel, not a lost
            // connection.
            if (current.isCanceled()) {
                throw e;
            }
            // IOExceptions of other types are not caught here and reach the caller unwrapped.
            throw new ConnectionException(e);
        }

        int code = response.code();
        JsonObject json = parse(body);
        // The search id is taken from any reply that has one, so every exception below can carry
        // it; otherwise it is null.
        String searchId = json != null && json.has("search_id") ? json.get("search_id").getAsString() : null;
        // Checked first: a 503 is a ServerException even when the body also reports a wrong
        // signature.
        if (code >= 500) {
            throw new ServerException(code, searchId);
        }
        // Compared as a JSON string value, so only an "error" of exactly that text matches.
        if (json != null && WRONG_SIGNATURE.equals(json.get("error"))) {
            throw new WrongSignatureException(code, searchId);
        }
        // Any other "error" key, a non-2xx status such as 404, or a body that is not a JSON object
        // ends as ApiException.
        if (json == null || json.has("error") || !response.isSuccessful()) {
            throw new ApiException(code, searchId);
        }
        OldSearchData data;
        try {
            data = GSON.fromJson(json, OldSearchData.class);
        } catch (JsonParseException e) {
            // A reply whose fields do not fit OldSearchData is also an API error, with the same
            // code and search id.
            throw new ApiException(code, searchId);
        }
        // A missing tickets list passes; only an empty one, such as [] with code 200, means no
        // results.
        if (data.getTickets() != null && data.getTickets().isEmpty()) {
            throw new NoResultsFoundException(code, searchId);
        }
        return data;
    }

    /**
     * Aborts the running request, or the next one when none has started yet.
     */
    public synchronized void closeConnection() {
        // closed is never cleared, so every later doSearch on this object throws.
        closed = true;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * @return the reply as a JSON object, or null when it is not one
     */
    private static JsonObject parse(String body) {
        try {
            // A body that is valid JSON but not an object, such as an array, also gives null.
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
