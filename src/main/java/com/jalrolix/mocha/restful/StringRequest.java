/*
 * Volley string request whose headers and form parameters are filled by setHeader and setParams
 * before the request is queued. getHeaders and getParams give Volley those maps, and parameters
 * are encoded as UTF-8. The response body is decoded with the charset named in its headers and
 * delivered with a cache entry built from those headers. Any failure while decoding or building
 * that entry is delivered as a ParseError instead of being thrown.
 */
package com.jalrolix.mocha.restful;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class StringRequest extends com.android.volley.toolbox.StringRequest {

    private final String TAG = getClass().getSimpleName();
    /**
     * These maps hold their keys only weakly; the keys are also held in heldKeys so that they
     * stay until the request is sent.
     */
    private WeakHashMap<String, String> headers;
    private WeakHashMap<String, String> params;
    /**
     * Grows by one entry for each setHeader or setParams call, duplicate keys included, for the
     * life of the request.
     */
    private final List<String> heldKeys = new ArrayList<>();

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        headers = new WeakHashMap<>();
        params = new WeakHashMap<>();
    }

    public StringRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        headers = new WeakHashMap<>();
        params = new WeakHashMap<>();
    }

    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params == null ? super.getParams() : params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // If decoding fails for any reason, a parse error is delivered.
        String parsed = "";
        try {
            try {
                // parseCharset reads the charset from the Content-Type header and falls back to a
                // default when none is given.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                // If the charset name is not supported, the body is decoded with the platform
                // default charset.
                parsed = new String(response.data);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        try {
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    public void setHeader(String key, Object value) {
        heldKeys.add(key);
        if (value == null) {
            // A null value is sent as an empty string, and setting the same key again replaces its
            // value.
            headers.put(key, "");
        } else {
            headers.put(key, value.toString());
        }
    }

    public void setParams(String key, Object value) {
        heldKeys.add(key);
        // Same rules as setHeader: a null value becomes an empty string, and a repeated key
        // replaces the earlier value.
        if (value == null) {
            params.put(key, "");
        } else {
            params.put(key, value.toString());
        }
    }
}
