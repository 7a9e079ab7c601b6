/*
 * Shows text cut to a set number of lines, ending with a coloured label, and switches between the
 * cut and full text on each click. Each setText posts a TrimRunnable once a layout exists. That
 * runnable calls trimText, which saves the full text in expandedText, uses countTrimmedChars to
 * see how much of the last line must go, and stores the shortened spanned text in collapsedText.
 * Clicks reach toggle through a listener installed in init, and updateState then sets a stored
 * text again; shouldSkipTrim keeps that text from being trimmed a second time.
 */
package com.sollano.shortbinge.widgets

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import chooser.Styleables
import com.halotel.superapp.R

class ReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Starts COLLAPSED before any trim has run; expand and collapse check the stored texts, so a
     * click at that point changes nothing.
     */
    private var state: State
    private var collapsedText: CharSequence
    private var expandedText: CharSequence
    private var maxLines: Int
    private var moreText: String
    private var moreColor: Int


    /**
     * Defaults are assigned before readAttributes so that any attribute missing from XML falls
     * back to them.
     */
    init {
        moreText = context.getString(R.string.label_read_more)
        moreColor = ContextCompat.getColor(context,R.color.colorPrimary)
        state = State.COLLAPSED
        collapsedText = ""
        expandedText = ""
        maxLines = 2
        readAttributes(context, attrs, defStyleAttr)
        installClickListener()
    }

    fun getState() = state

    /**
     * Not supported: clicks on this view always toggle the expanded state.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        throw UnsupportedOperationException("You can not use OnClickListener in ReadMoreTextView")
    }

    /**
     * Callback for check if the layout have done, if not, then adds a
     * OnLayoutChangeListener waiting to the layout, else process the
     * [trimText] method
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        if (isLaidOut && !isLayoutRequested) {
            post(TrimRunnable(this))
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself, so each setText gets at most one trim from this
                    // path. The trim is posted so it runs after the layout pass.
                    view.removeOnLayoutChangeListener(this)
                    post(TrimRunnable(this@ReadMoreTextView))
                }


            })


        }
    }

    /**
     * Discover how many chars you'll need to remove from the last shown line
     * so that it still fits together with the "more" text
     *
     * @param lines the number of lines to show
     * @param moreText the text wich indicate that have more text
     * @return how chars you will need to suppress
     */
    private fun countTrimmedChars(lines: Int, moreText: String): Int {
        val lastCharShown = layout.getLineVisibleEnd(lines - 2) + 1 // line indices are 0-based; start of the last shown line
        val lastChar = layout.getLineVisibleEnd(lines - 1)

        val spannableText = text.subSequence(lastCharShown, lastChar).toString()

        val rect = Rect()
        paint.getTextBounds(spannableText, 0, spannableText.length, rect)

        // Starts at -1 so the first pass tests the whole line. Each pass drops one more trailing
        // char until the line plus moreText fits the view width or the line is empty. For example,
        // a line whose text plus label measures 340px in a 300px view keeps shrinking until the
        // bounds width is 300 or less.
        var charsRemoved = -1
        do {
            charsRemoved++
            val trimmed = spannableText.substring(0, spannableText.length - charsRemoved)
            val candidate = trimmed + moreText
            paint.getTextBounds(candidate, 0, candidate.length, rect)
        } while (rect.width() > width && charsRemoved < spannableText.length)

        return charsRemoved
    }

    /**
     * The expanded and collapsedText checks stop the setText calls made by updateState and
     * trimText from trimming again.
     */
    private fun shouldSkipTrim() =
        visibility == View.INVISIBLE || lineCount <= maxLines || isExpanded() ||
                text == null || text == collapsedText


    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val customAttr =
            context.obtainStyledAttributes(attrs, Styleables.ReadMoreTextView, defStyle, 0)
        // The indices are positions in the styleable array; an attribute that is not set keeps its
        // init default.
        maxLines = customAttr.getInt(1, maxLines)
        moreText = customAttr.getString(2) ?: moreText
        moreColor = customAttr.getColor(0, moreColor)

        // The TypedArray must not be read after it is recycled.
        customAttr.recycle()
    }

    private fun updateState(state: State) {
        this.state = state
        val displayText = when (state) {
            ReadMoreTextView.State.COLLAPSED -> collapsedText
            ReadMoreTextView.State.EXPANDED -> expandedText
        }
        // This goes through the overridden setText, so a trim is posted again and shouldSkipTrim
        // must reject it.
        setText(displayText)
    }

    private fun installClickListener() {
        // super is required because this class's own setOnClickListener throws.
        super.setOnClickListener {
            handleClick()
        }
    }


    private fun handleClick() {
        toggle()

    }

    private fun trimText() {
        if (shouldSkipTrim()) return
        // The full text is saved before it is replaced so that expand can restore it.
        expandedText = text
        val toSuppress = countTrimmedChars(maxLines, moreText)
        val lastChar: Int = layout.getLineVisibleEnd(maxLines - 1)
        var lastCharShown = lastChar - 5 - toSuppress
        lastCharShown = if (lastCharShown < 0) 0 else lastCharShown

        val subSequence = expandedText.subSequence(0, lastCharShown).toString()

        val stringBuilder = SpannableStringBuilder()

        stringBuilder.append(subSequence)
        val dots = "... "
        stringBuilder.append(dots)
        val spannableMoreText = ForegroundColorSpan(moreColor)
        val start = stringBuilder.length
        stringBuilder.append(moreText)
        // The colour span covers only moreText, not the dots.
        stringBuilder.setSpan(spannableMoreText, start, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        collapsedText = SpannedString(stringBuilder)
        // Assigning text re-enters setText and posts another trim, which the collapsedText check
        // in shouldSkipTrim ends.
        text = collapsedText
    }

    fun collapse() {
        // collapsedText stays empty until a trim has run, so text that never needed cutting cannot
        // be collapsed.
        if (!isCollapsed() && collapsedText.isNotEmpty()) {
            updateState(State.COLLAPSED)
        }
    }


    fun expand() {
        // expandedText is only filled by trimText, so nothing expands before a trim.
        if (isExpanded() || expandedText.isEmpty()) {
            return
        }
        updateState(State.EXPANDED)
    }

    fun toggle() {
        when (state) {
            State.COLLAPSED -> {
                expand()
            }
            State.EXPANDED -> {
                collapse()
            }
        }
    }

    fun isCollapsed() = state == State.COLLAPSED
    fun isExpanded() = state == State.EXPANDED

    var changeListener: ChangeListener?
        get() {

            return null
        }
        set(changeListener) {
            return
        }

    interface ChangeListener

    enum class State {
        EXPANDED, COLLAPSED
    }

    companion object {
        /**
         * Lets TrimRunnable, which is outside the class, run the private trimText.
         */
        fun applyTrim(view: ReadMoreTextView) {
            view.trimText()
        }
    }

}
