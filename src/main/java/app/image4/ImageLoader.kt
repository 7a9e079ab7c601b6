/*
 * Wraps Glide requests for image views, with each helper fixing its own placeholder, error image,
 * scaling, priority and cache policy. It also runs a looping pulse scale animation. Most loaders
 * return early on a null view and catch and print OutOfMemoryError and exceptions, so a failed
 * request does not reach the caller; loadAnimated has no such guard. The banner, avatar and poster
 * helpers delegate to loadWithSize, which turns off both disk and memory caching. The pulse lives
 * in the object-wide currentAnimator, so only one pulse runs at a time across all views, and
 * starting a new one cancels the previous one.
 */
package app.image4

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.halotel.superapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.ExecutionException

/**
 * Utility class for loading images using Glide with various configurations
 */
object ImageLoader {
    
    private val TAG = ImageLoader::class.java.simpleName
    /**
     * Cross-fade duration in milliseconds, read only by loadAnimated.
     */
    private var animationDuration: Int = 1000
    /**
     * The pulse set started last by startPulseAnimation. stopPulseAnimation cancels and clears it.
     */
    private var currentAnimator: AnimatorSet? = null
    
    /**
     * Restarts the given animator set each time it ends
     */
    class RepeatingAnimatorListener(private val animatorSet: AnimatorSet) : Animator.AnimatorListener {
        /**
         * Set by onAnimationCancel. Android calls onAnimationEnd right after onAnimationCancel, so
         * without this flag a cancelled pulse would restart at once.
         */
        private var canceled = false

        override fun onAnimationStart(animation: Animator) {
            // Reset on every start, so a set that was cancelled and later started again loops once
            // more.
            canceled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            // Restarting from onAnimationEnd is what makes the set loop, because AnimatorSet has
            // no repeat count of its own.
            if (!canceled) animatorSet.start()
        }

        override fun onAnimationCancel(animation: Animator) {
            canceled = true
        }
        override fun onAnimationRepeat(animation: Animator) {}
    }
    
    // Main loading methods
    @JvmStatic
    fun loadImage(imageView: AppCompatImageView?, url: String?) {
        // Loads a bitmap cropped to a circle, using the same drawable as placeholder and error
        // image. With no fallback set, Glide shows the error drawable when url is null.
        if (imageView == null) return
        
        try {
            checkNotNull(
                Glide.with(imageView)
                    .asBitmap()
                    .load(url)
                    .circleCrop()
                    .placeholder(R.drawable.halo_movie_audio_thumb)
                    .error(R.drawable.halo_movie_audio_thumb)
                    .into(imageView)
            )
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadBanner(view: AppCompatImageView?, url: String?) {
        // Uses the banner drawable as both placeholder and error. Width and height of 0 mean no
        // override, so the view's own size decides, and caching is off as in every loadWithSize
        // call.
        if (view == null) return
        loadWithSize(view, url, R.drawable.df_banner, R.drawable.df_banner, 0, 0)
    }

    @JvmStatic
    fun loadWithLinePlaceholder(imageView: AppCompatImageView?, url: String?) {
        // Center-crops the bitmap to fill the view, with the line color shown while loading and on
        // failure.
        if (imageView == null) return
        
        try {
            checkNotNull(
                Glide.with(imageView)
                    .asBitmap()
                    .load(url)
                    .centerCrop()
                    .placeholder(R.color.line)
                    .error(R.color.line)
                    .into(imageView)
            )
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadCircleImage(imageView: AppCompatImageView?, url: String?) {
        // Fits the bitmap inside the view with fitCenter. It is transparent while loading and
        // shows bg_circle on failure. DiskCacheStrategy.ALL with skipMemoryCache(true) means a
        // repeat load decodes again from the disk cache instead of reusing a memory copy.
        if (imageView == null) return
        
        try {
            checkNotNull(
                Glide.with(imageView)
                    .asBitmap()
                    .load(url)
                    .fitCenter()
                    .placeholder(R.color.transparent)
                    .error(R.drawable.bg_circle)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(imageView)
            )
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadFitToView(imageView: AppCompatImageView?, url: String?) {
        if (imageView == null) return
        
        try {
            // The size is read when the call is made. A view not yet laid out reports 0, and the
            // request then uses the unsized options. After layout, a 300x200 view gets its bitmap
            // decoded at 300x200 through override.
            val width = imageView.width
            val height = imageView.height

            // Both dimensions must be positive for override. A view measuring 300x0 loads unsized.
            val options = if (width > 0 && height > 0) {
                RequestOptions()
                    .placeholder(R.color.transparent)
                    .error(R.color.black)
                    .override(width, height)
                    .priority(Priority.HIGH)
                    .autoClone()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            } else {
                RequestOptions()
                    .placeholder(R.color.transparent)
                    .error(R.color.black)
                    .priority(Priority.HIGH)
                    .autoClone()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            }

            checkNotNull(
                Glide.with(imageView)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(imageView)
            )
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadWithBlackPlaceholder(imageView: AppCompatImageView?, url: String?) {
        // Same settings as loadCircleImage except that failure shows black instead of bg_circle.
        if (imageView == null) return
        
        try {
            checkNotNull(
                Glide.with(imageView)
                    .asBitmap()
                    .load(url)
                    .fitCenter()
                    .placeholder(R.color.transparent)
                    .error(R.color.black)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(imageView)
            )
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadDefaultPlaceholder(view: AppCompatImageView?, url: String?) {
        if (view == null) return
        // Passing 0 as the placeholder means nothing is shown while loading. Only a failure shows
        // the default avatar.
        loadWithSize(view, url, 0, R.drawable.msg_default_avatar_photo, 0, 0)
    }

    @JvmStatic
    fun loadFilmPoster(view: AppCompatImageView?, url: String?) {
        if (view == null) return
        // Uses the default poster as both placeholder and error, sized by the view with no
        // caching.
        loadWithSize(view, url, R.drawable.default_film_poster, R.drawable.default_film_poster, 0, 0)
    }

    @JvmStatic
    fun loadTransparentFit(imageView: AppCompatImageView?, url: String?) {
        // Works like loadFitToView, but failure stays transparent and the memory cache is not
        // skipped, so a repeat load of the same url can come from memory.
        if (imageView == null) return
        
        try {
            val width = imageView.width
            val height = imageView.height

            val options = if (width > 0 && height > 0) {
                RequestOptions()
                    .placeholder(R.color.transparent)
                    .error(R.color.transparent)
                    .override(width, height)
                    .priority(Priority.HIGH)
                    .autoClone()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            } else {
                RequestOptions()
                    .placeholder(R.color.transparent)
                    .error(R.color.transparent)
                    .priority(Priority.HIGH)
                    .autoClone()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            }

            checkNotNull(
                Glide.with(imageView)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(imageView)
            )
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun setBackgroundRes(view: View?, @DrawableRes resId: Int) {
        if (view == null) return
        try {
            view.setBackgroundResource(resId)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by the banner, avatar and poster helpers. A size applies only when both width and
     * height are positive; 0 for either leaves Glide to size to the view. Resource ids of 0 mean
     * no placeholder or no error image.
     */
    @JvmStatic
    fun loadWithSize(
        view: ImageView?,
        url: String?,
        @DrawableRes defaultDrawableRes: Int = 0,
        @DrawableRes erroDrawableRes: Int = 0,
        width: Int = 0,
        height: Int = 0
    ) {
        if (view == null) return
        
        try {
            val options = if (width > 0 && height > 0) {
                RequestOptions()
                    .placeholder(defaultDrawableRes)
                    .error(erroDrawableRes)
                    .override(width, height)
                    .priority(Priority.HIGH)
                    .autoClone()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            } else {
                RequestOptions()
                    .placeholder(defaultDrawableRes)
                    .error(erroDrawableRes)
                    .priority(Priority.HIGH)
                    .autoClone()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            }

            // DiskCacheStrategy.NONE in the options plus skipMemoryCache(true) here mean every
            // call fetches and decodes the image again.
            checkNotNull(
                Glide.with(view)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .skipMemoryCache(true)
                    .into(view)
            )
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadResourceImage(
        imageView: ImageView?,
        @DrawableRes resId: Int = 0,
        width: Int = 0,
        height: Int = 0
    ) {
        // A resId of 0 or below returns at once, so calling with the default arguments loads
        // nothing.
        if (imageView == null || resId <= 0) return

        try {
            val requestBuilder = Glide.with(imageView)
                .load(resId)
            
            // Same sizing rule as loadWithSize: override only when both sides are positive, for
            // example 48x48. A size of 48x0 loads at the view's size.
            val withSize = if (width > 0 && height > 0) {
                requestBuilder
                    .override(width, height)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            } else {
                requestBuilder
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            }
            
            checkNotNull(withSize.into(imageView))
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other loaders, this one has no try/catch, so exceptions from Glide reach the
     * caller. A null url becomes an empty string before loading. The cross-fade lasts
     * animationDuration, 1000 ms.
     */
    fun loadAnimated(imageUrl: String?, imageView: ImageView?) {
        if (imageView == null) return

        Glide.with(imageView)
            .load(imageUrl.orEmpty())
            .apply(RequestOptions()
                .placeholder(R.color.color_animation)
                .error(R.color.color_animation)
                .dontAnimate())
            .transition(DrawableTransitionOptions.withCrossFade(animationDuration))
            .into(imageView)
    }

    /**
     * Rounds the corners by cornerRadius pixels and cross-fades with Glide's default duration.
     * Errors, including OutOfMemoryError, are caught and dropped without logging.
     */
    fun loadRoundedCorners(imageUrl: String?, imageView: ImageView?, cornerRadius: Int) {
        if (imageView == null) return

        try {
            checkNotNull(
                Glide.with(imageView)
                    .load(imageUrl.orEmpty())
                    .apply(RequestOptions().transform(RoundedCorners(cornerRadius)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView)
            )
        } catch (e: OutOfMemoryError) {
        } catch (e: Exception) {
        }
    }

    /**
     * Looks up a drawable by its resource name in the app package, and a null name becomes the
     * empty string.
     */
    fun loadDrawableByName(imageView: ImageView?, name: String?) {
        if (imageView == null) return
        
        try {
            val context = imageView.context
            val resourceId = context.resources.getIdentifier(
                name.orEmpty(),
                "drawable",
                context.packageName
            )
            
            // getIdentifier returns 0 when no drawable matches. The fallback branch then sets a
            // known drawable instead of passing an invalid id.
            if (resourceId != 0) {
                imageView.setImageResource(resourceId)
            } else {
                // Fallback to default drawable if resource not found
                imageView.setImageResource(R.drawable.halo_movie_audio_thumb)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pulses the view between 0.8x and 1.8x scale: 800 ms up, then 800 ms down. One cycle lasts
     * 1600 ms and repeats until stopPulseAnimation runs. Any earlier pulse is cancelled first,
     * because currentAnimator holds only one set.
     */
    fun startPulseAnimation(imageView: ImageView?) {
        if (imageView == null) return

        // Cancel any existing animation
        stopPulseAnimation()

        try {
            // Create scale animations
            val scaleXAnimator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f, 1.8f)
            // X and Y use the same values so the view scales evenly. The second pair reverses the
            // first, so each cycle ends at 0.8x, where the next one starts.
            val scaleYAnimator1 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.8f, 1.8f)
            val scaleXAnimator2 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.8f, 0.8f)
            val scaleYAnimator2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.8f, 0.8f)

            // Set duration for each animation
            scaleXAnimator1.setDuration(800)
            // Every child lasts 800 ms, so the parallel pairs finish together before the sequence
            // moves on.
            scaleYAnimator1.setDuration(800)
            scaleXAnimator2.setDuration(800)
            scaleYAnimator2.setDuration(800)

            // Create animator sets
            val scaleUp = AnimatorSet().apply {
                playTogether(scaleXAnimator1, scaleYAnimator1)
            }
            
            val scaleDown = AnimatorSet().apply {
                playTogether(scaleXAnimator2, scaleYAnimator2)
            }

            // Create pulse animation that plays forward and backward
            currentAnimator = AnimatorSet().apply {
                playSequentially(scaleUp, scaleDown)
                // The interpolator set on the outer set is applied to its child animations, so the
                // scaling runs at constant speed in both directions.
                interpolator = LinearInterpolator()
                // The listener receives this same outer set, so it restarts the whole up-and-down
                // sequence.
                addListener(RepeatingAnimatorListener(this))
            }
            currentAnimator?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopPulseAnimation() {
        try {
            // cancel triggers the listener's cancel callback, which blocks the restart from
            // onAnimationEnd. With no pulse running, this line does nothing and the field stays
            // null.
            currentAnimator?.cancel()
            currentAnimator = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
