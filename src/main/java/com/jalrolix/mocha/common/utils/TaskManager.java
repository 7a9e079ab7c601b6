package com.jalrolix.mocha.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalrolix.mocha.app.ApplicationController;

/**
 * A small key-value cache of objects, kept as JSON in the app's preferences so it lasts across
 * starts.
 */
public class TaskManager {
    private static final String PREF_NAME = "task_manager_cache";
    private static TaskManager instance;

    private final Gson gson = new Gson();

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return ApplicationController.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The object saved under the key, or null when nothing is saved or it cannot be read. */
    public Object getCachedObject(String key, Class<?> type) {
        String json = getPreferences().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the object under the key; null removes the entry. */
    public void saveCachedObject(String key, Object value) {
        if (value == null) {
            getPreferences().edit().remove(key).apply();
        } else {
            getPreferences().edit().putString(key, gson.toJson(value)).apply();
        }
    }
}
