package com.jalrolix.mocha.common.api.http;

import com.jalrolix.mocha.app.ApplicationController;


public class HttpRequest {


    public static HttpRequest.Builder get(String value) {
        return null;
    }

    public static HttpRequest.Builder post(String value) {
        return null;
    }

    public static HttpRequest.Builder postByParam(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static HttpRequest.Builder upload(String value) {
        return null;
    }

    public static HttpRequest.Builder getWithDomain(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static HttpRequest.Builder postWithDomain(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static HttpRequest.Builder uploadWithDomain(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static boolean cancelRequests(String value) {
        return false;
    }

    public static boolean cancelRequest(String value) {
        return false;
    }

    public boolean cancel() {
        return false;
    }

    public static String validateUrl(String value) {
        return null;
    }

    public static boolean cancel(String value) {
        return false;
    }

    public static String create(String value) {
        return null;
    }

}

