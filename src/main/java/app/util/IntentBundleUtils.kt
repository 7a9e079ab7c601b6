/*
 * Reads Serializable values and ArrayLists from a Bundle on every Android version: API 33
 * (TIRAMISU) and later use the typed getSerializable overload, older versions the untyped call
 * with a safe cast, and any exception is printed and returned as null. IntentBundleUtils forwards
 * to these for nullable bundles.
 */
package app.util

import android.content.Intent
import android.os.Build
import android.os.Bundle
import java.io.Serializable

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Serializable> Bundle.getArrayListCompat(
    key: String,
    clazz: Class<T>
): ArrayList<T>? =
    try {
        // On API 33+ only the ArrayList class itself is checked and clazz is not read, so element
        // types are not verified at this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializable(
            key,
            ArrayList::class.java
        ) as? ArrayList<T>
        else @Suppress("DEPRECATION") (getSerializable(key) as? ArrayList<T>)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

inline fun <reified T : Serializable> Bundle.getSerializableCompat(
    key: String,
    clazz: Class<T>
): T? = try {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializable(key, clazz)
    else @Suppress("DEPRECATION") (getSerializable(key) as? T)
} catch (e: Exception) {
    e.printStackTrace()
    null
}

// Does nothing.
fun Intent?.clearIntentExtra(key: String?) {}

// Does nothing.
fun Bundle?.clearBundleKey(key: String?) {}

/**
 * The key is not read: the whole extras bundle is replaced with an empty one and the data URI is
 * cleared, while a null intent is left alone.
 */
fun Intent?.clearExtras(key: String?) {
    if (this == null) return
    replaceExtras(Bundle())
    data = null
}

/** Callers name the helpers above through IntentBundleUtils; each member hands on to one of them. */
object IntentBundleUtils {
    inline fun <reified T : Serializable> getArrayListCompat(bundle: Bundle?, key: String, clazz: Class<T>) =
        bundle?.getArrayListCompat(key, clazz)
    inline fun <reified T : Serializable> getSerializableCompat(bundle: Bundle?, key: String, clazz: Class<T>) =
        bundle?.getSerializableCompat(key, clazz)
    fun clearBundleKey(bundle: Bundle?, key: String?) = bundle.clearBundleKey(key)
    fun clearExtras(intent: Intent?, key: String?) = intent.clearExtras(key)
}
