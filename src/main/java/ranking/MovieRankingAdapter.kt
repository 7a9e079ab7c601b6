/*
 * Lists ranked movies, binding each row's title, poster, rank badge and up to three tags from a
 * MovieInfo, and passes row clicks with their item to an optional listener. Each MovieViewHolder
 * owns a nested tag list with its own RankingTabAdapter, which is set up once in init and refilled
 * on every bind. The first tag is always the compact total view count, followed by the non-empty
 * category names.
 */
package ranking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.binding.ItemHomeRankingBinding
import app.image4.ImageLoader
import app.util.AppHelper
import app.util.hide
import app.util.show
import com.google.android.flexbox.FlexboxLayoutManager
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.VideoHomeAdapterListener

class MovieRankingAdapter : BaseListAdapter() {

    var listener: VideoHomeAdapterListener? = null

    /**
     * The cast holds because onCreateViewHolder only ever creates MovieViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindMovie(holder as MovieViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val binding = ItemHomeRankingBinding.inflate(

            LayoutInflater.from(parent.context), parent, false
        )
        return MovieViewHolder(binding)
    }

    fun bindMovie(
        holder: MovieViewHolder, position: Int
    ) {
        holder.bindInfo(getItem(position) as MovieInfo?)
        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // The item is looked up again when the row is clicked, using the position captured
                // at bind time, and may be null.
                val item = getItem(position) as MovieInfo?
                listener?.onClickItem(
                    view, item
                )
            }
        })
    }

    class MovieViewHolder(private val binding: ItemHomeRankingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The init block reads this at once, so each holder builds one tag adapter and reuses it
         * for every movie bound to it.
         */
        private val rankingAdapterLazy = lazy {
            RankingTabAdapter()
        }

        init {
            binding.rvCate.apply {
                // A layout manager already attached to the view is kept; only a missing one is
                // replaced by the flexbox manager below.
                if (layoutManager == null) {
                    // Flexbox options for the category tags
                    layoutManager = FlexboxLayoutManager(itemView.context).apply {
                        setFlexDirection(0)
                        setFlexWrap(1)
                        setJustifyContent(0)
                        setAlignItems(0)
                    }
                }
                adapter = getRankingAdapter()
            }
        }

        private fun getRankingAdapter(
        ): RankingTabAdapter {
            return rankingAdapterLazy.value
        }
        fun bindInfo(
            item: MovieInfo?
        ) {
            binding.apply {
                val list = mutableListOf<String>()
                list.add(
                    App.instance.getString(R.string.label_total_view_ranking, AppHelper.formatCompactCount(item?.totalView ?: 0L))
                )
                item?.listCate?.forEach {
                    val cateName = it.cateName
                    // Null and empty category names are skipped, so they never take one of the
                    // three tag slots.
                    if (!cateName.isNullOrEmpty()) {
                        list.add(cateName)
                    }
                }
                // Only the first three tags are shown; for example, a count plus four categories
                // gives five entries, and the row keeps the count and the first two categories.
                if (list.size > 3) {
                    getRankingAdapter().updateItemsCopied(
                        list.subList(
                            0, 3
                        )
                    )
                } else {
                    getRankingAdapter().updateItemsDirect(list)
                }

                // With a null item, the title and the poster value passed to the loader are both
                // null.
                tvTitle.text = item?.filmName
                ImageLoader.loadFilmPoster(ivCover, item?.filmImage)
                // A null item also takes this branch, because null differs from -1, and then falls
                // to the else below, which hides the badge.
                if (item?.ranking != -1) {
                    ivRank.show()
                    // Ranks 1 to 20 each map to their own badge drawable; 0, negative values other
                    // than -1, and anything above 20 hide the badge.
                    when (item?.ranking) {
                        1 -> ivRank.setImageResource(R.drawable.ic_rank_01)
                        2 -> ivRank.setImageResource(R.drawable.ic_rank_02)
                        3 -> ivRank.setImageResource(R.drawable.ic_rank_03)
                        4 -> ivRank.setImageResource(R.drawable.ic_rank_04)
                        5 -> ivRank.setImageResource(R.drawable.ic_rank_05)
                        6 -> ivRank.setImageResource(R.drawable.ic_rank_06)
                        7 -> ivRank.setImageResource(R.drawable.ic_rank_07)
                        8 -> ivRank.setImageResource(R.drawable.ic_rank_08)
                        9 -> ivRank.setImageResource(R.drawable.ic_rank_09)
                        10 -> ivRank.setImageResource(R.drawable.ic_rank_10)
                        11 -> ivRank.setImageResource(R.drawable.ic_rank_11)
                        12 -> ivRank.setImageResource(R.drawable.ic_rank_12)
                        13 -> ivRank.setImageResource(R.drawable.ic_rank_13)
                        14 -> ivRank.setImageResource(R.drawable.ic_rank_14)
                        15 -> ivRank.setImageResource(R.drawable.ic_rank_15)
                        16 -> ivRank.setImageResource(R.drawable.ic_rank_16)
                        17 -> ivRank.setImageResource(R.drawable.ic_rank_17)
                        18 -> ivRank.setImageResource(R.drawable.ic_rank_18)
                        19 -> ivRank.setImageResource(R.drawable.ic_rank_19)
                        20 -> ivRank.setImageResource(R.drawable.ic_rank_20)
                        else -> ivRank.hide()
                    }
                } else {
                    ivRank.hide()
                }
            }
        }
    }
}
