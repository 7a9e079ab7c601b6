/*
 * Wraps one app-private SharedPreferences file. Reads go straight to it. Each put writes into a
 * single editor kept for the object's life, and because autoCommit starts true and nothing here
 * changes it, the put commits synchronously at once. clear() instead uses a fresh editor and
 * applies asynchronously.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean autoCommit = true;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("MelvaRex_preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static AppPreferences create(Context context) {
        return new AppPreferences(context);
    }

    public void clear() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    /**
     * Blocks the calling thread until the write finishes; this matters when called on the main
     * thread.
     */
    public void commit() {
        editor.commit();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        if(autoCommit) {
            commit();
        }
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        if(autoCommit) {
            commit();
        }
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        if(autoCommit) {
            commit();
        }
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        if(autoCommit) {
            commit();
        }
    }
}
