/*
 * Keeps values in a private SharedPreferences file as Gson JSON text and reads them back as a Type
 * the caller gives. One instance, built lazily, serves every caller. The put aliases all funnel
 * into put, and the get aliases all funnel into the three-argument get, which supplies the
 * fallback. Writes go through apply, so reads see them at once and they reach disk later. A null
 * value deletes the key instead of storing it.
 */
package com.jalrolix.mocha.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;

import java.lang.reflect.Type;

/**
 * A key-value store in the app's shared preferences for values and cached objects: each value is
 * kept as its JSON.
 */
public class AppPreferences {

    private static final String PREF_NAME = "app_preferences";

    /**
     * Built on the first getInstance call; because the method is synchronized, two threads cannot
     * each build one.
     */
    private static AppPreferences instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(ApplicationController.getInstance());
        }
        return instance;
    }

    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            // Strings also go through toJson, so stored text keeps its JSON quotes and must be
            // read back with get(key, String.class), not with getString.
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public void saveObject(String key, Object value) {
        put(key, value);
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /** The stored value as the given type, or defValue when there is none or it cannot be read. */
    public <T> T get(String key, Type type, T defValue) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return defValue;
        }
        try {
            T value = gson.fromJson(json, type);
            return value != null ? value : defValue;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** For number and boolean types no value reads as 0 or false, so callers can unbox it. */
    @SuppressWarnings("unchecked")
    private static <T> T zero(Type type) {
        // Types are compared with ==, so only the exact boxed classes match: on a missing key,
        // get(key, long.class) gets null while get(key, Long.class) gets 0L.
        if (type == Long.class) {
            return (T) Long.valueOf(0);
        } else if (type == Integer.class) {
            return (T) Integer.valueOf(0);
        } else if (type == Boolean.class) {
            return (T) Boolean.FALSE;
        } else if (type == Double.class) {
            return (T) Double.valueOf(0);
        } else if (type == Float.class) {
            return (T) Float.valueOf(0);
        }
        return null;
    }

    public <T> T get(String key, Type type) {
        return get(key, type, zero(type));
    }

    public <T> T getValue(String key, Type type) {
        return get(key, type, zero(type));
    }

    public <T> T getValue(String key, Type type, T defValue) {
        return get(key, type, defValue);
    }

    public <T> T getObject(String key, Type type) {
        return get(key, type, zero(type));
    }

    public <T> T getObjectByType(String key, Type type) {
        return get(key, type, zero(type));
    }
}
