/*
 * Builds a URL by appending encoded key=value pairs to a base, each followed by '&'. toString then
 * drops the final character.
 */
package com.jalrolix.mocha.restful;

import android.net.Uri;

public class ResfulString {
    private StringBuilder baseUrl = null;

    public ResfulString(String baseUrl, boolean header) {
        if (header) {
            this.baseUrl = new StringBuilder(baseUrl).append("?");
        } else {
            this.baseUrl = new StringBuilder(baseUrl);
        }
    }

    /**
     * Adds '?' only when it is missing, so "api/list" and "api/list?" both become "api/list?".
     */
    public ResfulString(String baseUrl) {
        if (!baseUrl.endsWith("?")) {
            this.baseUrl = new StringBuilder(baseUrl).append("?");
        } else {
            this.baseUrl = new StringBuilder(baseUrl);
        }
    }

    public void addParam(String key, Object value) {
        if (value == null) {
            value = "";
        }
        // A null value becomes an empty one, and values are trimmed before percent-encoding, so
        // addParam("q", " a b ") appends "q=a%20b&".
        baseUrl.append(key).append("=").append(Uri.encode(value.toString().trim())).append("&");
    }

    @Override
    public String toString() {
        // Drops the trailing '&' (or '?' when no parameter was added)
        return baseUrl.toString().substring(0, baseUrl.length() - 1);
    }
}
