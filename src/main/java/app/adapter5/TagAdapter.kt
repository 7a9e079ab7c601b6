/*
 * Renders a list of small rounded text tags built in code, and each item's class decides both the
 * look and the text. A String is shown as search history, an Explore as trending and a
 * CategoryModel as a category. With a listener, each tag reports its raw item to
 * clickContentSearch, and without one the tags are not clickable. useFlexLayout switches the
 * layout params so the adapter can sit under a FlexboxLayoutManager as well as a linear one.
 */
package app.adapter5

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.halotel.superapp.R
import com.sollano.shortbinge.data.api.response.Explore
import com.sollano.shortbinge.data.model.CategoryModel
import com.sollano.shortbinge.interfaces.listener.SearchAdapterListener
import com.sollano.shortbinge.widgets.roundview.RoundTextView

class TagAdapter(
    private val tagColor: Int,
    private val listener: SearchAdapterListener? = null,
    private val useFlexLayout: Boolean = false
) : BaseListAdapter() {

    companion object {}

    /**
     * The view type follows the item's class, and any other item gets emptyViewType, which
     * onCreateViewHolder styles with no icon or colors.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        return when (data) {
            is String -> 0
            is Explore -> 1
            is CategoryModel -> 2
            else -> emptyViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder this adapter creates is a TagViewHolder, so the cast holds.
        bind(holder as TagViewHolder, position)
    }

    fun bind(holder: TagViewHolder, position: Int) {
        holder.bindItem(position, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(
            RoundTextView(parent.context).apply {
                // FlexboxLayoutManager expects its own LayoutParams; in flex mode the 6dp side
                // margins also space the tags, while in linear mode the host's decoration does.
                layoutParams = if (useFlexLayout) {
                    FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(SizeUtils.dp2px(6F), 0, SizeUtils.dp2px(6F), 0)
                    }
                } else {
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                delegate.setCornerRadius(20) // dp
                delegate.setStrokeWidth(1) // dp (whole dp only)
                // The bottom padding is 2dp less than the other three sides.
                setPaddingRelative(SizeUtils.dp2px(8f), SizeUtils.dp2px(8f), SizeUtils.dp2px(8f), SizeUtils.dp2px(6f))
                typeface = ResourcesCompat.getFont(context, R.font.font_text_regular)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                // A minimum width of 30dp stops very short labels from producing a tiny tag.
                minWidth = SizeUtils.dp2px(30F)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                includeFontPadding = false
                // Without a listener the tag does not take taps, and no click handler is attached
                // below either.
                if (listener == null) {
                    isClickable = false
                }
                when (viewType) {
                    // 0 -> search history
                    0 -> {
                        // History and trending tags get a leading icon with 4dp padding, while
                        // category tags get none.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.ic_search_history,
                            0, 0, 0
                        )
                        compoundDrawablePadding = SizeUtils.dp2px(4f)

                        setStrokeColor(ContextCompat.getColor(context, R.color.border_tag))
                        setBackgroundColorAndPress(tagColor, tagColor)
                        setTextColor(ContextCompat.getColor(context, R.color.color_DEDEDE))
                    }
                    // 1 -> trending
                    1 -> {
                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.ic_search_trending,
                            0, 0, 0
                        )
                        compoundDrawablePadding = SizeUtils.dp2px(4f)
                        setStrokeColor(ContextCompat.getColor(context, R.color.border_tag))
                        setBackgroundColorAndPress(tagColor, tagColor)
                        setTextColor(ContextCompat.getColor(context, R.color.color_DEDEDE))
                    }
                    // 2 -> tags cate
                    2 -> {
                        setStrokeColor(ContextCompat.getColor(parent.context, R.color.border_tag))
                        setBackgroundColorAndPress(tagColor, tagColor)
                        setTextColor(ContextCompat.getColor(context, R.color.color_DEDEDE))
                    }
                }
            }
        ).apply {
            // The position is read at click time, so the right item is reported even if rows moved
            // after the holder was created.
            listener?.let { clickListener ->
                itemView.setOnClickListener {
                    clickListener.clickContentSearch(getItem(this.adapterPosition))
                }
            }
        }
    }

    inner class TagViewHolder(private val tagView: RoundTextView) :
        BaseViewHolder(tagView) {

        /**
         * A String is shown as it is and an Explore by its name; everything else is taken to be a
         * CategoryModel, so a null or other item throws.
         */
        override fun bindItem(position: Int, item: Any?) {
            super.bindItem(position, item)
            when (item) {
                is String -> {
                    tagView.setText(item)
                }
                is Explore -> {
                    tagView.setText(item.name)
                }
                else -> {
                    tagView.setText((item as CategoryModel).cateName)
                }
            }
        }
    }
}
