/*
 * Static factories make a Builder from a method and a URL. The Builder collects the parts of a
 * request, and execute turns them into an OkHttp Request through toRequest and enqueues it. Tagged
 * calls are kept in a shared map guarded by its own lock: cancelRequest takes a tag's calls out
 * and cancels them, and each finished call removes itself. A 2xx body goes to onSuccess and
 * anything else to onFailure, with onCompleted after either. A call cancelled before it answers
 * delivers nothing at all.
 */
package com.jalrolix.mocha.common.api.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalrolix.mocha.util.Logger;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An HTTP request to the app's servers, made with a Builder: URL, headers, params, files, tag,
 * timeout and callback. It runs on OkHttp; the callback hears the body, a failure message and
 * completion on the main thread. Requests can be cancelled by tag.
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";
    private static final int DEFAULT_TIMEOUT_SECONDS = 30;
    /**
     * One shared client. execute derives a client per request with newBuilder, so each call gets
     * its own timeout while sharing the connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Maps a tag to the calls still running under it. It is touched from callers' threads and from
     * OkHttp's threads, so every access holds its lock.
     */
    private static final Map<String, List<Call>> CALLS_BY_TAG = new HashMap<>();
    /**
     * Callback calls are posted here so that they run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Builder builder;
    private Call call;

    private HttpRequest(Builder builder) {
        this.builder = builder;
    }

    public static Builder get(String url) {
        return new Builder(HttpMethod2.GET, url);
    }

    public static Builder post(String url) {
        return new Builder(HttpMethod2.POST, url);
    }

    public static Builder upload(String url) {
        return new Builder(HttpMethod2.FILE, url);
    }

    /**
     * Same as upload: a multipart POST even when no file is added.
     */
    public static Builder create(String url) {
        return new Builder(HttpMethod2.FILE, url);
    }

    public static Builder getWithDomain(Context context, String domain, String endPoint) {
        return get(join(domain, endPoint)).setContext(context);
    }

    public static Builder postWithDomain(Context context, String domain, String endPoint) {
        return post(join(domain, endPoint)).setContext(context);
    }

    public static Builder uploadWithDomain(Context context, String domain, String endPoint) {
        return upload(join(domain, endPoint)).setContext(context);
    }

    /** A POST to the domain's end point whose params go in the URL query. */
    public static Builder postByParam(Context context, String domain, String endPoint) {
        return new Builder(HttpMethod2.POSTBYPARAM, join(domain, endPoint)).setContext(context);
    }

    /** Whether a URL or path can be requested: it must not be empty or hold spaces. */
    public static boolean validateUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.contains(" ");
    }

    private static String join(String domain, String endPoint) {
        if (TextUtils.isEmpty(domain)) {
            return endPoint;
        }
        if (TextUtils.isEmpty(endPoint)) {
            return domain;
        }
        boolean slashA = domain.endsWith("/");
        boolean slashB = endPoint.startsWith("/");
        if (slashA && slashB) {
            return domain + endPoint.substring(1);
        }
        return slashA || slashB ? domain + endPoint : domain + "/" + endPoint;
    }

    public static void cancelRequest(String tag) {
        List<Call> calls;
        // The tag's list is taken out under the lock and its calls are cancelled outside it. Those
        // calls then fail as cancelled, and onFailure below drops them because it checks
        // isCanceled.
        synchronized (CALLS_BY_TAG) {
            calls = CALLS_BY_TAG.remove(tag);
        }
        if (calls != null) {
            for (Call c : calls) {
                c.cancel();
            }
        }
    }

    public static void cancel(String tag) {
        cancelRequest(tag);
    }

    public static void cancelRequests(String tag) {
        cancelRequest(tag);
    }

    public HttpRequest start() {
        return execute();
    }

    /**
     * Does nothing until execute has made a call.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /** Sends the request; the callback hears the outcome on the main thread. */
    public HttpRequest execute() {
        final HttpCallback callback = builder.callback;
        Request request;
        try {
            // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse. That is
            // reported through the callback like any failure, and no call is made.
            request = builder.toRequest();
        } catch (IllegalArgumentException e) {
            Logger.logErrorWithThrowable(TAG, "bad url " + builder.url, e);
            deliverFailure(callback, e.getMessage());
            return this;
        }
        // callTimeout bounds the whole call, from connecting to reading the body; the builder's
        // default is 30 seconds.
        OkHttpClient client = CLIENT.newBuilder()
                .callTimeout(builder.timeoutSeconds, TimeUnit.SECONDS)
                .build();
        call = client.newCall(request);
        // The request is handed to the holder only after call is assigned, so cancel() on it from
        // then on has a call to stop.
        if (builder.uploadFile != null) {
            builder.uploadFile.add(this);
        }
        final String tag = builder.tag;
        // Untagged requests are not tracked and can only be stopped through their own cancel().
        if (tag != null) {
            synchronized (CALLS_BY_TAG) {
                List<Call> calls = CALLS_BY_TAG.get(tag);
                if (calls == null) {
                    calls = new ArrayList<>();
                    CALLS_BY_TAG.put(tag, calls);
                }
                calls.add(call);
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // The call leaves the tag map first in both outcomes, so a later cancelRequest
                // does not reach a finished call.
                forget(tag, c);
                // A cancelled call ends silently, with neither onFailure nor onCompleted.
                if (!c.isCanceled()) {
                    deliverFailure(callback, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                forget(tag, c);
                final String body;
                final int code = response.code();
                // The body is read in full on OkHttp's thread and closed by try-with-resources. A
                // read error counts as a failure and skips the status check.
                try (ResponseBody rb = response.body()) {
                    body = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    deliverFailure(callback, e.getMessage());
                    return;
                }
                // With no callback the body has still been read and closed, so the response is not
                // left open.
                if (callback == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx is success; for example, a 404 gives onFailure("HTTP 404") and
                        // its body never reaches the caller.
                        if (code >= 200 && code < 300) {
                            // Progress callbacks see 100 percent just before onSuccess.
                            if (callback instanceof ProgressCallback) {
                                ((ProgressCallback) callback).onProgress(1, 1, 100);
                            }
                            try {
                                // If the caller's parsing throws, the caller gets onFailure
                                // instead of an exception on the main thread. onCompleted still
                                // follows.
                                callback.onSuccess(body);
                            } catch (JSONException | RuntimeException e) {
                                // an answer the caller can't read is a failed call
                                callback.onFailure(e.getMessage());
                            }
                        } else {
                            callback.onFailure("HTTP " + code);
                        }
                        callback.onCompleted();
                    }
                });
            }
        });
        return this;
    }

    private static void forget(String tag, Call c) {
        if (tag == null) {
            return;
        }
        synchronized (CALLS_BY_TAG) {
            List<Call> calls = CALLS_BY_TAG.get(tag);
            if (calls != null) {
                calls.remove(c);
                // Empty lists are dropped, so the map holds only tags that still have calls
                // running.
                if (calls.isEmpty()) {
                    CALLS_BY_TAG.remove(tag);
                }
            }
        }
    }

    /**
     * Used for failures that happen before a response exists or while reading it. It keeps the
     * same order as a normal answer: onFailure, then onCompleted, both on the main thread.
     */
    private static void deliverFailure(final HttpCallback callback, final String message) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
                callback.onCompleted();
            }
        });
    }

    /** Collects what a request is made of. */
    public static class Builder {
        private final HttpMethod2 method;
        private final String url;
        /**
         * Linked maps keep insertion order, so headers, params and parts go out in the order they
         * were added. Adding a key again replaces its value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> files = new LinkedHashMap<>();
        private Context context;
        private String tag;
        /**
         * Seconds, passed to callTimeout, where 0 means no limit.
         */
        private long timeoutSeconds = DEFAULT_TIMEOUT_SECONDS;
        private HttpCallback callback;
        private upload.UploadFile uploadFile;

        Builder(HttpMethod2 method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder addHeader(String key, String value) {
            // A null key or value drops the header without notice.
            if (key != null && value != null) {
                headers.put(key, value);
            }
            return this;
        }

        public Builder putHeader(String key, String value) {
            return addHeader(key, value);
        }

        public Builder setHeader(String key, String value) {
            return addHeader(key, value);
        }

        public Builder addParam(String key, Object value) {
            if (key != null) {
                // A null value is sent as an empty string and any other value through
                // String.valueOf, so 5 becomes "5".
                params.put(key, value == null ? "" : String.valueOf(value));
            }
            return this;
        }

        public Builder putParameter(String key, Object value) {
            return addParam(key, value);
        }

        public Builder setParams(String key, Object value) {
            return addParam(key, value);
        }

        public Builder addFile(String key, String filePath) {
            // Only the path is stored here. toRequest turns it into a file part named after the
            // file's name, and the file is read while the request body is written.
            files.put(key, filePath);
            return this;
        }

        /** The holder that stops this request when its screen goes away. */
        public Builder setUploadFile(upload.UploadFile uploadFile) {
            this.uploadFile = uploadFile;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder addTag(String tag) {
            return setTag(tag);
        }

        public Builder setTimeout(long seconds) {
            this.timeoutSeconds = seconds;
            return this;
        }

        public Builder setTimeOut(int seconds) {
            return setTimeout(seconds);
        }

        public Builder setCallBack(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setCallback(HttpCallback callback) {
            return setCallBack(callback);
        }

        public Builder withCallBack(HttpCallback callback) {
            return setCallBack(callback);
        }

        /** Starts the request and gives its handle (to cancel it), as the API classes take it. */
        public HttpRequest build() {
            // Sends the request at once rather than returning an unsent one.
            return new HttpRequest(this).execute();
        }

        public HttpRequest execute() {
            return build();
        }

        public HttpRequest execute(HttpCallback callback) {
            return setCallBack(callback).execute();
        }

        /** The request with its callback, sent by the caller's execute(). */
        public HttpRequest enqueue(HttpCallback callback) {
            // Unlike execute, this does not send; the returned request goes out only when
            // execute() is called on it.
            return new HttpRequest(setCallBack(callback));
        }

        Request toRequest() {
            Request.Builder rb = new Request.Builder();
            for (Map.Entry<String, String> h : headers.entrySet()) {
                rb.addHeader(h.getKey(), h.getValue());
            }
            HttpUrl base = HttpUrl.get(url);
            if (method == HttpMethod2.GET || method == HttpMethod2.POSTBYPARAM) {
                HttpUrl.Builder ub = base.newBuilder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    ub.addQueryParameter(p.getKey(), p.getValue());
                }
                rb.url(ub.build());
                if (method == HttpMethod2.GET) {
                    rb.get();
                } else {
                    rb.post(RequestBody.create(new byte[0], null));
                }
            } else if (method == HttpMethod2.FILE || !files.isEmpty()) {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> p : params.entrySet()) {
                    mb.addFormDataPart(p.getKey(), p.getValue());
                }
                for (Map.Entry<String, String> f : files.entrySet()) {
                    File file = new File(f.getValue());
                    // Each file part is sent as application/octet-stream. A file that cannot be
                    // read fails while the body is written and reaches the callback as onFailure.
                    mb.addFormDataPart(f.getKey(), file.getName(),
                            RequestBody.create(file, MediaType.parse("application/octet-stream")));
                }
                rb.url(base).post(mb.build());
            } else {
                // Plain POST: params are form-url-encoded in the body.
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    fb.add(p.getKey(), p.getValue());
                }
                rb.url(base).post(fb.build());
            }
            return rb.build();
        }
    }
}
