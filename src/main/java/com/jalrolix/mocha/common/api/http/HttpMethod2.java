/*
 * Lists the four request kinds the HTTP layer distinguishes.
 */
package com.jalrolix.mocha.common.api.http;

public enum HttpMethod2 {
    GET,
    POST,
    FILE,
    POSTBYPARAM,
}
