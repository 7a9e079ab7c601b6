package app.image

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/** Glide request options shared by the image lists. */
object ImageOptions {

    /** Keeps both the fetched image and its resized copies on disk, so a list shows them again at once. */
    @JvmStatic
    fun defaults(): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
}
