/*
 * Helpers for Android views, each acting directly on the view it is given. They cover visibility
 * toggles, margin and size changes through layout params, HTML text whose links call back into the
 * app, and slide and text-swap animations. Also here are page-indicator dots in a LinearLayout,
 * video label styling, and a flow of RecyclerView holders around the visible range. Several accept
 * a null view and then return without doing anything. The ViewUtils object forwards to these
 * functions for callers that prefer plain calls over extensions.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadMoreBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import kotlinx.coroutines.flow.flow

/**
 * If both width and height are already positive, the callback runs at once. Otherwise it waits for
 * the next global layout and removes the listener before calling back, so it fires once. The size
 * reported then can still be zero if the view is, for example, GONE.
 */
fun whenSizeKnown(view: View?, callback: (Int, Int) -> Unit) {
    view ?: return
    val currentWidth = view.width
    val currentHeight = view.height
    if (currentWidth > 0 && currentHeight > 0) {
        callback(currentWidth, currentHeight)
    } else {
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                callback(view.width, view.height)
            }
        })
    }
}

fun View.getString2(@StringRes resId: Int): String {
    return resources.getString(resId)
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}

/**
 * INVISIBLE keeps the view's space in the layout, while hide uses GONE and gives that space up.
 */
fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

fun View?.hide() {
    this?.visibility = View.GONE
}

fun showKeyboard(view: View?) {
    view ?: return
    KeyboardUtils.showSoftInput(view)
}

/**
 * Returns false only for a null view; true means the hide request was passed on, not that a
 * keyboard was open.
 */
fun hideKeyboard(view: View?): Boolean {
    view ?: return false
    KeyboardUtils.hideSoftInput(view)
    return true
}

/**
 * Only views whose layout params are MarginLayoutParams change; others are left as they are. The
 * other three margins are read and written back unchanged, and reassigning layoutParams makes the
 * view request a new layout.
 */
fun View.setStartMargin(@Px margin: Int) {
    val layoutParams = this.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val end: Int = layoutParams!!.marginEnd
        val top: Int = layoutParams!!.topMargin
        val bottom: Int = layoutParams!!.bottomMargin
        layoutParams!!.marginStart = margin
        layoutParams!!.topMargin = top
        layoutParams!!.marginEnd = end
        layoutParams!!.bottomMargin = bottom
        this.layoutParams = layoutParams
    }
}

/**
 * Same pattern as setStartMargin, but only the end margin takes the new value.
 */
fun View.setEndMargin(@Px margin: Int) {
    val layoutParams = this.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val start: Int = layoutParams!!.marginStart
        val top: Int = layoutParams!!.topMargin
        val bottom: Int = layoutParams!!.bottomMargin
        layoutParams!!.marginStart = start
        layoutParams!!.topMargin = top
        layoutParams!!.marginEnd = margin
        layoutParams!!.bottomMargin = bottom
        this.layoutParams = layoutParams
    }
}

/**
 * Relative padding is used so the existing start and end padding keep their layout-direction
 * meaning while only the bottom changes.
 */
fun View.setPaddingBottom(@Px bottom: Int) {
    setPaddingRelative(paddingStart, paddingTop, paddingEnd, bottom)
}

/**
 * Same pattern as setStartMargin, but only the top margin takes the new value.
 */
fun View.setTopMargin(@Px margin: Int) {
    val layoutParams = this.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val start: Int = layoutParams!!.marginStart
        val end: Int = layoutParams!!.marginEnd
        val bottom: Int = layoutParams!!.bottomMargin
        layoutParams!!.marginStart = start
        layoutParams!!.topMargin = margin
        layoutParams!!.marginEnd = end
        layoutParams!!.bottomMargin = bottom
        this.layoutParams = layoutParams
    }
}


/**
 * Parses content as HTML, then swaps each URLSpan for a ClickableSpan plus a ForegroundColorSpan
 * in linkColor over the same range with the same flags. The ClickableSpan hands the link's URL, or
 * an empty string when it has none, to listener. With a null listener, taps do nothing.
 */
fun TextView.setLinkText(
    content: String,
    linkColor: Int,
    listener: ((url: String) -> Unit)?
) {
    val spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(content)
        }
    val spannable = SpannableStringBuilder(spanned)
    val urlSpans = spannable.getSpans(0, spanned.length, URLSpan::class.java)
    for (span in urlSpans) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.invoke(span.url ?: "")
            }
            // Keeps the default ClickableSpan drawing and makes sure the link stays underlined.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, start, end, flags)
        spannable.setSpan(ForegroundColorSpan(linkColor), start, end, flags)
        // Removing the URLSpan keeps its own click handling from opening the link alongside the
        // listener.
        spannable.removeSpan(span)
    }
    // LinkMovementMethod is what routes taps on the text to the ClickableSpan's onClick.
    movementMethod = LinkMovementMethod.getInstance()
    text = spannable
}


/**
 * True only when the view's on-screen visible rectangle matches its full width and height, so
 * nothing is clipped, and lies inside the RecyclerView's visible rectangle. Example: a 100x50 view
 * showing only 100x30 returns false. Both branches test the same four bounds, so reverse does not
 * change the result.
 */
fun isFullyVisible(view: View, recyclerView: RecyclerView, reverse: Boolean): Boolean {
    val screenRect = Rect()
    recyclerView.getGlobalVisibleRect(screenRect)
    val viewRect = Rect()
    if (!view.getGlobalVisibleRect(viewRect)
        || viewRect.width() < view.width || viewRect.height() < view.height
    ) return false
    return if (reverse) {
        viewRect.top >= screenRect.top && viewRect.bottom <= screenRect.bottom
                && viewRect.left >= screenRect.left && viewRect.right <= screenRect.right
    } else {
        viewRect.left >= screenRect.left && viewRect.right <= screenRect.right
                && viewRect.top >= screenRect.top && viewRect.bottom <= screenRect.bottom
    }
}

/**
 * Animates translationY to leftFrom pixels over 200 ms with deceleration; with autoHide the view
 * becomes GONE when the animation ends. setListener replaces any listener on the view's single
 * ViewPropertyAnimator, so the most recent slideIn or slideOut call decides whether the end hides
 * the view.
 */
fun View.slideOut(
    leftFrom: Int,
    autoHide: Boolean = true
) {
    animate()
        .translationY(leftFrom.toFloat())
        .setDuration(200L)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (autoHide) this@slideOut.hide()
            }
        })
        .setInterpolator(DecelerateInterpolator())
        .start()
}

/**
 * Slides the view back to translationY [toY] (the reverse of slideOut); [autoHide] hides it when
 * the slide ends.
 */
fun View.slideIn(
    toY: Int,
    autoHide: Boolean = false
) {
    // The view is made visible first so the slide can be seen; slideOut then does the animating.
    show()
    slideOut(toY, autoHide)
}

/**
 * Rebuilds the dots only when the count differs. Example: 3 children with num 3 returns at once,
 * while num 5 removes the 3 and adds 5 unselected dots. All dots share one LayoutParams object.
 * With num 0 every child is removed, and a negative num makes arrayOfNulls throw.
 */
fun LinearLayout.setIndicatorCount(num: Int) {
    if (childCount > 0 && childCount == num) return
    removeAllViews()
    val indicators = arrayOfNulls<AppCompatImageView>(num)
    val params = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // setMargins sets the left margin, so the first dot also gets 8dp of space before it.
    params.setMargins(SizeUtils.dp2px(8f), 0, 0, 0)
    for (i in indicators.indices) {
        indicators[i] = AppCompatImageView(context)
        indicators[i]!!.setImageDrawable(
            ContextCompat.getDrawable(indicators[i]!!.context, R.drawable.indicator_unselected)
        )
        indicators[i]!!.layoutParams = params
        this.addView(indicators[i])
    }
}

/**
 * The child at position gets the selected drawable and every other child the unselected one, so a
 * position outside the children leaves all unselected. Each child must be an AppCompatImageView,
 * as setIndicatorCount creates, or the cast throws.
 */
fun LinearLayout.setIndicatorSelection(position: Int) {
    val childCount = this.childCount
    for (i in 0 until childCount) {
        val indicator = this[i] as AppCompatImageView
        if (i == position) {
            indicator.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.indicator_selected)
            )
        } else {
            indicator.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.indicator_unselected)
            )
        }
    }
}

fun LoadMoreBinding.hideRoot() {
    root.hide()
}

fun LoadMoreBinding.showRoot() {
    root.show()
}

/**
 * Moves the text up by its own height over 300 ms, swaps in newText, jumps to one height below the
 * rest position and animates back to 0, so the new text appears to roll in from below. Example:
 * height 40 px goes 0 to -40, the text changes, then 40 to 0. With a height of 0 nothing visibly
 * moves.
 */
fun AppCompatTextView.animateTextChange(newText: String) {
    val upLength = height.toFloat()
    val getUp = ObjectAnimator.ofFloat(this, "translationY", 0f, -upLength)
    getUp.duration = 300L
    getUp.interpolator = AccelerateInterpolator()
    getUp.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            text = newText //更新文字
            translationY = height.toFloat()
            val getDown = ObjectAnimator.ofFloat(
                this@animateTextChange,
                "translationY",
                height.toFloat(),
                0f
            )
            getDown.duration = 300L
            getDown.interpolator = AccelerateInterpolator()
            getDown.start()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })
    getUp.start()
}

fun TextView?.setStrikeText(text: String?) {
    if (this == null) return
    // The strike-through flag is added to the existing paint flags rather than replacing them, and
    // a null text is shown as empty.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    this.text = text.orEmpty()
}

/**
 * Types 1 to 6 always show the label with a type-specific background, falling back to a default
 * string from App.instance when text is null or empty; types 4, 5 and 6 share the discount
 * background. Any other type hides the label when text is empty, otherwise it shows text on the
 * discount background. Example: type 2 with null text shows label_new, while type 9 with null text
 * hides the view.
 */
fun AppCompatTextView?.setVideoLabel(type: Int, text: String?) {
    val view = this
    if (view == null) return
    val emptyText = text.isNullOrEmpty()
    when (type) {
        1 -> {
            view.show()
            view.setBackgroundResource(R.drawable.bg_label_video_hot)
            view.text = if (emptyText) App.instance.getString(R.string.label_hot) else text
        }
        2 -> {
            view.show()
            view.setBackgroundResource(R.drawable.bg_label_video_new)
            view.text = if (emptyText) App.instance.getString(R.string.label_new) else text
        }
        3 -> {
            view.show()
            view.setBackgroundResource(R.drawable.bg_label_video_free)
            view.text = if (emptyText) App.instance.getString(R.string.label_free) else text
        }
        4 -> {
            view.show()
            view.setBackgroundResource(R.drawable.bg_label_video_discount)
            view.text = if (emptyText) App.instance.getString(R.string.label_50_off) else text
        }
        5 -> {
            view.show()
            view.setBackgroundResource(R.drawable.bg_label_video_discount)
            view.text = if (emptyText) App.instance.getString(R.string.label_40_off) else text
        }
        6 -> {
            view.show()
            view.setBackgroundResource(R.drawable.bg_label_video_discount)
            view.text = if (emptyText) App.instance.getString(R.string.label_30_off) else text
        }
        else -> {
            if (emptyText) {
                view.hide()
            } else {
                view.show()
                view.setBackgroundResource(R.drawable.bg_label_video_discount)
                view.text = text
            }
        }
    }
}

/**
 * Nothing happens when the view has no layout params yet. Reassigning layoutParams makes the new
 * width take effect on the next layout.
 */
fun View.setWidth(width: Int) {
    val layoutParams = this.layoutParams
    if (layoutParams != null) {
        layoutParams.width = width
        this.layoutParams = layoutParams
    }
}

/**
 * Same as setWidth, but for the height.
 */
fun View.setHeight(height: Int) {
    val layoutParams = this.layoutParams
    if (layoutParams != null) {
        layoutParams.height = height
        this.layoutParams = layoutParams
    }
}

/**
 * num only acts as a switch: 0 gives an 8dp top margin and any other value 12dp, converted to
 * pixels before the margin is set.
 */
fun View.setMarginTopDp(num: Int) {
    if (num == 0) {
        setTopMargin(SizeUtils.dp2px(8f))
    } else {
        setTopMargin(SizeUtils.dp2px(12f))
    }
}

/**
 * A positive countdown shows both views, with the title text taken from
 * AppHelper.formatCompactCount; zero or a negative value hides both. Null views are skipped.
 */
fun setCountdown(
    titleView: AppCompatTextView?,
    countdown: Long,
    groupView: View?
) {
    if (countdown > 0) {
        titleView?.show()
        titleView?.text = AppHelper.formatCompactCount(countdown)
        groupView?.show()
    } else {
        titleView?.hide()
        groupView?.hide()
    }
}

// Emits the view holders around the visible range; positions without a bound holder get refreshed instead.
fun RecyclerView.visibleHoldersFlow(expanded: Int) = flow {
    val recyclerView = this@visibleHoldersFlow
    var startIndex = 0
    var endIndex = 0
    val layoutManager = recyclerView.layoutManager
    when (layoutManager) {
        is GridLayoutManager -> {
            startIndex = layoutManager.findFirstVisibleItemPosition()
            endIndex = layoutManager.findLastVisibleItemPosition()
        }
        is LinearLayoutManager -> {
            startIndex = layoutManager.findFirstVisibleItemPosition()
            endIndex = layoutManager.findLastVisibleItemPosition()
        }
    }
    // The range widens by expanded on each side, but the start moves only when the result stays
    // above 0. Example: visible 5..7 with expanded 3 becomes 2..10, while visible 3..7 keeps start
    // 3 because 3-3 is not above 0, giving 3..10.
    if (startIndex - expanded > 0) startIndex -= expanded
    if (endIndex + expanded > 0) endIndex += expanded
    if (startIndex > endIndex) return@flow
    for (i in startIndex..endIndex) {
        val holder = recyclerView.findViewHolderForAdapterPosition(i)
        if (holder == null) {
            // A position with no holder right now is rebound through the adapter instead of being
            // emitted, so collectors only receive holders that currently exist.
            recyclerView.adapter?.notifyItemChanged(i)
        } else {
            emit(holder)
        }
    }
}

/** Callers name the helpers above through ViewUtils; each member hands on to one of them. */
object ViewUtils {
    fun show(view: View?) = view.show()
    fun hide(view: View?) = view.hide()
    fun invisible(view: View?) = view.invisible()
    fun showBindingRoot(binding: LoadMoreBinding?) = binding?.showRoot()
    fun hideBindingRoot(binding: LoadMoreBinding?) = binding?.hideRoot()
    fun getString(view: View, @StringRes resId: Int) = view.getString2(resId)
    /**
     * Same result as getString; both call View.getString2.
     */
    fun getString2(view: View, @StringRes resId: Int) = view.getString2(resId)
    fun showKeyboard(view: View?) = app.util.showKeyboard(view)
    fun hideKeyboard(view: View?) = app.util.hideKeyboard(view)
    fun whenSizeKnown(view: View?, callback: (Int, Int) -> Unit) = app.util.whenSizeKnown(view, callback)
    fun isFullyVisible(view: View, recyclerView: RecyclerView, reverse: Boolean) = app.util.isFullyVisible(view, recyclerView, reverse)
    fun setCountdown(titleView: AppCompatTextView?, countdown: Long, groupView: View?) = app.util.setCountdown(titleView, countdown, groupView)
    fun setMarginStart(view: View, @Px margin: Int) = view.setStartMargin(margin)
    fun setMarginEnd(view: View, @Px margin: Int) = view.setEndMargin(margin)
    fun setMarginTop(view: View, @Px margin: Int) = view.setTopMargin(margin)
    fun setMarginTopDp(view: View, num: Int) = view.setMarginTopDp(num)
    fun setPaddingBottom(view: View, @Px bottom: Int) = view.setPaddingBottom(bottom)
    fun setWidth(view: View, width: Int) = view.setWidth(width)
    fun setHeight(view: View, height: Int) = view.setHeight(height)
    /**
     * The default autoHide of true matches the extension, so callers that leave it out get a view
     * that hides at the end of the slide.
     */
    fun slideOut(view: View, leftFrom: Int, autoHide: Boolean = true) = view.slideOut(leftFrom, autoHide)
    fun setIndicatorCount(layout: LinearLayout, num: Int) = layout.setIndicatorCount(num)
    fun setIndicatorSelection(layout: LinearLayout, position: Int) = layout.setIndicatorSelection(position)
    fun animateTextChange(view: AppCompatTextView, newText: String) = view.animateTextChange(newText)
    fun setStrikeText(view: TextView?, text: String?) = view.setStrikeText(text)
    fun setVideoLabel(view: AppCompatTextView?, type: Int, text: String?) = view.setVideoLabel(type, text)
}
