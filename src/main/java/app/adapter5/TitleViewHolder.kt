/*
 * Shows a section heading as a bare text view that is styled in code and filled from a
 * SearchModel2 whose data is a String.
 */
package app.adapter5

import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.ui.search.SearchModel2

class TitleViewHolder(private val titleView: AppCompatTextView)
    : RecyclerView.ViewHolder(titleView) {

    init {
        titleView.apply {
            // The size is wrap-content, with 16dp margins on the start and end sides only.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val margin = SizeUtils.dp2px(16F)
                marginStart = margin
                marginEnd = margin
            }
            // A view built in code has no id, so one is generated.
            id = ViewCompat.generateViewId()
            typeface = ResourcesCompat.getFont(context, R.font.font_text_medium)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(ContextCompat.getColor(context, R.color.color_DEDEDE))
            includeFontPadding = false
        }
    }

    fun bind(position: Int, data: Any?) {
        // Data that is not a String, or an item that is not a SearchModel2, makes the cast throw.
        titleView.setText((data as SearchModel2).data as String)
    }
}
