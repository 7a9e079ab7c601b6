package com.jalrolix.mocha.common.utils;

import app.model.response.ListResponse;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;


public class AppPreferences {

    private static AppPreferences instance;

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public String getValue(String arg0, @Class<Integer>|Class<String> arg1) {
        return null;
    }

    public void putValue(String arg0, @String|int arg1) {

    }

    public void put(String arg0, @long|String arg1) {

    }

    public String get(String arg0, Class<Integer> arg1, int arg2) {
        return null;
    }

    public String get(String arg0, Class<ListResponse> arg1) {
        return null;
    }

    public String getObject(String arg0, Type arg1) {
        return null;
    }

    public void putObject(String arg0, List arg1) {

    }

}

