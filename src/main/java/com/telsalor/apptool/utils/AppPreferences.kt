package com.telsalor.apptool.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.telsalor.apptool.BaseAdsApp

object AppPreferences {

    @SuppressLint("ApplySharedPref")
    fun put(key: String, o: Any?) {
        val editor = getPreferenceEditor()
        when (o) {
            is String   -> editor.putString(key, o)
            is Int      -> editor.putInt(key, o)
            is Boolean  -> editor.putBoolean(key, o)
            is Float    -> editor.putFloat(key, o)
            is Long     -> editor.putLong(key, o)
            is ArrayList<*> -> {
                // Serialize complex objects to JSON strings instead of storing raw collections
                val json = Gson().toJson(o)
                editor.putString(key, json)
            }
            is Set<*>   -> {
                // Only String elements are stored
                val strings = o.filterIsInstance<String>().toSet()
                editor.putStringSet(key, strings)
            }
            null        -> editor.remove(key)
            else        -> throw IllegalArgumentException("Unsupported type: ${o::class.java.name}")
        }
        // apply writes asynchronously; a read in the same process still sees the new value at
        // once.
        editor.apply()
    }

    @SuppressLint("ApplySharedPref")
    private fun getPreferenceEditor(): SharedPreferences.Editor {
        return getPreferences().edit()
    }

    private fun getPreferences(): SharedPreferences{
        return BaseAdsApp.requireInstance().getSharedPreferences("SHARED_PREFERENCES_NAME", Context.MODE_PRIVATE)
    }

    var isFirstLaunch: Boolean
        get() = getPreferences().getBoolean("KEY_AF_FIRST_LAUNCH", true)
        set(b) { put("KEY_AF_FIRST_LAUNCH", b) }

    /**
     * Returns the saved application language.
     * @return A String, the language setting, or an empty string when none is saved.
     */
    fun getLanguage(): String {
        // Empty string when no language was saved, so callers must treat "" as unset.
        return getPreferences().getString("LANGUAGE_APP" , "") ?: ""
    }

    /**
     * Returns the last time stamp of the recorded configuration.
     * @return A Long, the {@Code System#currentTimeMillis ()} of the last retrieved configuration.
     */
    fun getLastFetchTime(): Long {
        return getPreferences().getLong("PREF_LAST_TIME_FETCH_CONFIG", 0L)
    }

    fun getLongOr(key: String, defaultValue: Long = 0L): Long {
        return getPreferences().getLong(key, defaultValue)
    }
}
