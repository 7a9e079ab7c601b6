/*
 * Collects a request's parts in mutable fields and ordered maps, then replays them onto an
 * HttpRequest.Builder chosen by method. Both build and execute run toBuilder anew, so each call
 * makes a separate request from the current state. Headers go on first, then params, then files,
 * then tag and callback.
 */
package httpclient;

import android.content.Context;

import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpMethod2;
import com.jalrolix.mocha.common.api.http.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Step-by-step front for HttpRequest: base URL, path and method are given separately, then
 * params, files and the callback; execute() builds the HttpRequest.Builder for that method and
 * sends it. The default method is POST.
 */
public class HttpRequestBuilder {

    private final Context context;
    private String baseUrl = "";
    private String path = "";
    private HttpMethod2 method = HttpMethod2.POST;
    /**
     * LinkedHashMap keeps keys in the order first added; a repeated key replaces its value but
     * keeps its place.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private HttpCallback callback;
    private String tag;

    private HttpRequestBuilder(Context context) {
        this.context = context;
    }

    public static HttpRequestBuilder with(Context context) {
        return new HttpRequestBuilder(context);
    }

    public HttpRequestBuilder setBaseUrl(String baseUrl) {
        // Null becomes an empty string, so toBuilder never passes a null URL part.
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        return this;
    }

    public HttpRequestBuilder setPath(String path) {
        this.path = path == null ? "" : path;
        return this;
    }

    public HttpRequestBuilder setMethod(HttpMethod2 method) {
        // A null method keeps the current one, which is POST unless it was changed before.
        if (method != null) this.method = method;
        return this;
    }

    public HttpRequestBuilder addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HttpRequestBuilder addFile(String key, String filePath) {
        files.put(key, filePath);
        return this;
    }

    public HttpRequestBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpRequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /** A ProgressCallback also receives upload progress. */
    public HttpRequestBuilder setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public HttpRequest build() {
        // Builds without sending; a later execute still makes and sends a new request.
        return toBuilder().build();
    }

    /** Sends the request and returns it, so the caller can cancel it. */
    public HttpRequest execute() {
        // Calling execute twice sends two requests.
        return toBuilder().execute();
    }

    private HttpRequest.Builder toBuilder() {
        HttpRequest.Builder builder;
        // GET, FILE and POSTBYPARAM have their own factories; POST and any other value go through
        // postWithDomain.
        switch (method) {
            case GET:
                builder = HttpRequest.getWithDomain(context, baseUrl, path);
                break;
            case FILE:
                builder = HttpRequest.uploadWithDomain(context, baseUrl, path);
                break;
            case POSTBYPARAM:
                builder = HttpRequest.postByParam(context, baseUrl, path);
                break;
            default:
                builder = HttpRequest.postWithDomain(context, baseUrl, path);
                break;
        }
        for (Map.Entry<String, String> e : headers.entrySet()) builder.addHeader(e.getKey(), e.getValue());
        for (Map.Entry<String, Object> e : params.entrySet()) builder.addParam(e.getKey(), e.getValue());
        for (Map.Entry<String, String> e : files.entrySet()) builder.addFile(e.getKey(), e.getValue());
        // Tag and callback are passed only when set; otherwise the builder is not asked to change
        // them.
        if (tag != null) builder.setTag(tag);
        if (callback != null) builder.setCallback(callback);
        return builder;
    }
}
