/*
 * Shows a vertical list of MovieInfo items passed in arguments and reports how the dialog was
 * closed. readArguments hands the list to the lazy adapter, createContentView attaches that
 * adapter to the RecyclerView, and a row tap goes through onTrendingClick to open the player
 * detail. The cancelled and trendingSelected flags are set before each dismissal. onDismiss uses
 * them to tell DialogRecommendMovieListener whether the dialog was cancelled or closed with or
 * without a pick, then notifies the app that the dialog is gone.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.DialogRecommendMovieListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.TrendingMovieListener
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager

import app.base.BaseListAdapter
import app.binding.DialogTrendingMovieBinding
import app.binding.ItemTrendingBinding
import app.image4.ImageLoader
import app.util.AppUtils2
import app.util.ScreenRoute
import app.util.getArrayListCompat
import app.util.hide
import app.util.show
import app.decoration.DividerDecoration

class TrendingDialog : BaseDialog(), TrendingMovieListener {
    private val adapter: TrendingAdapter by lazy { TrendingAdapter( this@TrendingDialog) }
    private val binding by lazy { DialogTrendingMovieBinding.inflate(layoutInflater) }

    private var movies: ArrayList<MovieInfo>? = null

    private var listener: DialogRecommendMovieListener? = null

    /**
     * These start as false and true. Any dismissal that does not come from the close image or a
     * row, such as a back press, is therefore reported as onCancel.
     */
    private var trendingSelected = false
    private var cancelled = true

    private fun setupDismissListener() {
        // A tap on the close image is a dismissal with no pick, reported as onDismiss(false).
        binding.closeImage.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                trendingSelected = false
                cancelled = false
                dismissAllowingStateLoss()
            }
        })
    }

    override fun readArguments(args: Bundle?) {
        args?.run {
            movies = getArrayListCompat(
                "_key_data",
                MovieInfo::class.java
            )

            // Skipped when no list was read, which leaves the adapter empty.
            movies?.let { adapter.updateItemsDirect(it) }
        }
    }

    override fun applyStyle() {
        setStyle(STYLE_NO_TITLE, R.style.DialogTrendingStyle)
    }

    override fun createContentView(): View {
        with(binding) {
            // Both guards stop a second call on the same lazy binding from replacing the layout
            // manager or stacking another divider.
            if (recyclerView.layoutManager == null) {
                recyclerView.layoutManager = CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            }

            recyclerView.apply {
                setHasFixedSize(true)
                setNestedScrollingEnabled(true)

                if (itemDecorationCount <= 0) {
                    addItemDecoration(DividerDecoration(context, R.drawable.divider_vert))
                }

                adapter = this@TrendingDialog.adapter
            }

            setupDismissListener()

            return root
        }
    }

    fun setListener(listener: DialogRecommendMovieListener?) {
        this.listener = listener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so a dismissal after that point only sends the app-wide notification.
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The flags set just before dismissAllowingStateLoss pick the branch; for example, a row
        // tap gives onDismiss(true).
        if (cancelled) listener?.onCancel()
        else listener?.onDismiss(trendingSelected)

        App.getInstance().listenerUtils.notifyHideHomeTrendingDialog()
    }

    override fun onTrendingClick(position: Int, movieInfo: MovieInfo?) {
        // The flags must be set before dismissAllowingStateLoss, because onDismiss reads them.
        trendingSelected = true
        cancelled = false
        AppUtils2.openPlayerDetail(activity, movieInfo, ScreenRoute.Trending)
        dismissAllowingStateLoss()
    }

    private class TrendingAdapter(
        val listener: TrendingMovieListener?
    ) : BaseListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemTrendingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = ViewHolder(binding)

            // Set once per holder. The position is read at click time, so a recycled holder
            // reports the row it currently shows.
            binding.root.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    val position = holder.adapterPosition

                    listener?.onTrendingClick(position, getItem(position) as MovieInfo?)
                }
            })

            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as ViewHolder, position)
        }

        fun bindItem(holder: ViewHolder, position: Int) {
            with(holder.binding) {
                (getItem(position) as MovieInfo?)?.let { data ->
                    ImageLoader.loadFilmPoster(ivCover, data.filmImage ?: "")

                    txtTitle.text = data.filmName

                    // The description is shown again explicitly, because a recycled holder may
                    // still have it hidden from an earlier item.
                    if (TextUtils.isEmpty(data.filmDesc)) {
                        txtDesc.hide()
                    } else {
                        txtDesc.show()
                        txtDesc.text = data.filmDesc
                    }
                }
            }
        }

        class ViewHolder(val binding: ItemTrendingBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun newInstance(movies: ArrayList<MovieInfo>?): TrendingDialog {
            return TrendingDialog().apply {
                // The list travels as a Serializable under _key_data, the same key readArguments
                // reads.
                val args = Bundle().apply { putSerializable("_key_data", movies) }
                arguments = args
            }
        }
    }
}
