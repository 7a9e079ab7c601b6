package app.cache

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide

/**
 * The image cache of the short-drama screens (Glide's): clear() empties it, as the settings
 * screen's "clear cache" does.
 */
object ImageCacheManager {

    /** Removes the cached images from disk (and from memory when called on the main thread). */
    @JvmStatic
    fun clear(context: Context) {
        val glide = Glide.get(context.applicationContext)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory()
            Thread { glide.clearDiskCache() }.start()
        } else {
            glide.clearDiskCache()
        }
    }
}
