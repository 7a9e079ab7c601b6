/*
 * Binds saved-film entries to grid cards: each non-null entry gets a poster, a view count, a name
 * and two tap targets, and a null entry gets a generic fallback holder. getItemViewType picks the
 * holder kind, and onCreateViewHolder builds a holder of that kind. The two-argument bind fills
 * the card's content. The payload bind calls the base bind and then applies select-mode state on
 * top. Taps pass the bound entry to the listener, which decides what they do.
 */
package app.mylist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.FavoriteMovieItemBinding
import app.image4.ImageLoader
import app.util.setCountdown
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.CategoryAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class MyListAdapter(
    val listener: CategoryAdapterListener?
) : BaseListAdapter() {

    override fun isSameItem(oldItem: Any?, newItem: Any?): Boolean {
        // Entries match by film id, so a refreshed copy of the same film counts as the same row.
        // Two entries with no film info both give null and so also count as the same.
        return (oldItem as MyListModel?)?.filmInfo?.filmId == (newItem as MyListModel?)?.filmInfo?.filmId
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position) as MyListModel?
        if (holder is MyListViewHolder && model != null) {
            val binding = holder.binding
            ImageLoader.loadFilmPoster(binding.ivCover, model.filmInfo?.filmImage.orEmpty())
            // A film without a view count shows 0 instead of skipping the counter.
            setCountdown(binding.tvTotalView, model.filmInfo?.totalView ?: 0L, binding.bgTotalView)
            binding.txtName.text = model.filmInfo?.filmName.orEmpty()

            // Both listeners are set again on every bind, so a recycled card always reports the
            // entry now bound to it, not the one it showed before.
            binding.layoutRoot.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    listener?.onClickItem(v, model)
                }
            })
            binding.ivFavorite.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    listener?.onClickFavoriteItem(v, model)
                }
            })
        }
    }

    private class MyListViewHolder(val binding: FavoriteMovieItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == contentViewType) {
            // The layout is inflated without the parent, so it is not given the RecyclerView's
            // layout parameters.
            val binding = FavoriteMovieItemBinding.inflate(LayoutInflater.from(parent.context))
            MyListViewHolder(binding)
        } else {
            FallbackViewHolder(parent)
        }
    }

    // A null entry is shown with the fallback holder instead of a movie card.
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) != null)
            contentViewType
        else
            emptyViewType
    }

    /** In select mode a tap marks a film: marked covers are dimmed and the heart is hidden. */
    var selectionMode = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val model = getItem(position) as MyListModel?
        if (holder is MyListViewHolder && model != null) {
            // With select mode on, a marked film's cover is drawn at 40% opacity and an unmarked
            // one at full opacity. With select mode off, every cover is opaque whatever isSelect
            // holds.
            holder.binding.ivCover.alpha = if (selectionMode && model.isSelect) 0.4f else 1f
            // INVISIBLE keeps the heart's space, so the card layout does not shift when select
            // mode toggles.
            holder.binding.ivFavorite.visibility = if (selectionMode) View.INVISIBLE else View.VISIBLE
        }
    }
}
