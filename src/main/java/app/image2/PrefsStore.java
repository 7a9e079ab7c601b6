/*
 * Wraps one SharedPreferences file with typed getters that fall back to the default on error, and
 * setters that write through a single editor created in the constructor. autoCommit starts true
 * and nothing here changes it, so each put or remove commits synchronously before returning.
 * String lists are flattened into a size key plus one key per index, built from fixed prefixes and
 * the list key.
 */
package app.image2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.network.RequestManager;

import java.util.ArrayList;

/**
 * Typed get/put helper over a named SharedPreferences file.
 */
public class PrefsStore {
    private boolean autoCommit = true;
    private Context context;
    // Share preferences
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * prefsName SharedPreferences name
     */
    public PrefsStore(Context ctx, String prefsName) {
        // A null context falls back to the one held by RequestManager.
        if (ctx != null) {
            context = ctx;
        } else {
            context = RequestManager.getInstance().getContext();
        }
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Every setter shares this editor, so pending edits collect in it until the next commit.
        editor = prefs.edit();
    }

    /*
     * Commit change
     */
    private void commitEdits() {
        if (editor != null) {
            // commit writes to storage synchronously on the calling thread.
            editor.commit();
        }
    }

    public static PrefsStore open(Context ctx) {
        // open always uses the same fixed file name, so every caller shares one store.
        return new PrefsStore(ctx, "com.halotel.superapp");
    }

    /*
     * Remove all key from Shared preferences
     */
    public void clear2() {
        if (prefs != null) {
            // A fresh editor and apply are used here, so the clear is written asynchronously and
            // does not go through commitEdits.
            prefs.edit().clear().apply();
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            // SharedPreferences throws ClassCastException when the key holds another type; that
            // case returns the default.
            return prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            ValtelixLog.logException("SharedPref", e);
            return defaultValue;
        }
    }

    public ArrayList getStringList(String prefs_key) {
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(prefs_key)) {
            // Example: key "tags" with two items is read from "List#String#Sizetags",
            // "List#String#Item0tags" and "List#String#Item1tags"; a missing item reads as "".
            int size = this.prefs.getInt("List#String#Size" + prefs_key, 0);
            for (int i = 0; i < size; i++) {
                list.add(this.prefs.getString("List#String#Item" + i + prefs_key, ""));
            }
        }
        return list;
    }

    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (Exception e) {
            ValtelixLog.logException("SharedPref", e);
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (Exception e) {
            ValtelixLog.logException("SharedPref", e);
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        if (autoCommit) {
            commitEdits();
        }
    }

    public void putStringList(String prefs_key, ArrayList list) {
        if (!TextUtils.isEmpty(prefs_key)) {
            // Old item keys are removed first, so a shorter new list leaves no stale entries past
            // its end.
            int size = this.prefs.getInt("List#String#Size" + prefs_key, 0);
            if (size > 0) {
                editor.remove("List#String#Size" + prefs_key);
                for (int i = 0; i < size; i++) {
                    editor.remove("List#String#Item" + i + prefs_key);
                }
            }
            // A null list only clears the stored entries, and a non-String element fails the cast
            // with ClassCastException.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    editor.putString("List#String#Item" + i + prefs_key, (String) list.get(i));
                }
                editor.putInt("List#String#Size" + prefs_key, list.size());
            }
            if (autoCommit) {
                commitEdits();
            }
        }
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        if (autoCommit) {
            commitEdits();
        }
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        if (autoCommit) {
            commitEdits();
        }
    }

    public void remove(String key) {
        if (editor != null) {
            editor.remove(key);
            if (autoCommit) {
                commitEdits();
            }
        }
    }
}
