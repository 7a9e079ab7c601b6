/*
 * Binds download items from a list adapter into rows showing a name, a formatted size, an animated
 * cover and a state icon. Taps on the row, the state icon and the option icon go to an optional
 * AllModelActionListener with the item and its position. onCreateViewHolder inflates one row
 * binding per holder, and onBindViewHolder fills it through ItemViewHolder.bind, so every visual
 * and click handler is set again on each bind.
 */
package app.download2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base3.AllModelActionListener
import app.binding.SongDownloadItemBinding
import app.image4.ImageLoader
import com.halotel.superapp.R
import com.jalrolix.mocha.helper.FileUtils2
import com.jalrolix.mocha.module.valtelix.model.AllModel
import com.jalrolix.mocha.module.valtelix.model.DownloadState

class DownloadAdapter(val listener: AllModelActionListener?) :
    BaseListAdapter() {

    private var hasMore = true

    /**
     * Reports hasMore, which starts true and is not changed anywhere in this class.
     */
    override val isAnimated: Boolean get() {
        return hasMore
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SongDownloadItemBinding.inflate(inflater, parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // Holders of any other type are left as they are. A null item still goes to bind,
            // which then shows no name, a size formatted from 0 and the success icon.
            val model = getItem(position) as AllModel?
            holder.bind(model, position)
        }
    }

    inner class ItemViewHolder(private val binding: SongDownloadItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: AllModel?, position: Int) {
            binding.nameText.text = model?.name
            binding.sizeText.text = binding.sizeText.context.getString(
                R.string.label_size,
                FileUtils2.formatFileSize(model?.getFileSize() ?: 0L)
            )
            ImageLoader.loadAnimated(model?.getImagePath(), binding.coverImage)

            when (model?.getState()) {
                DownloadState.DOWNLOADING -> binding.stateIcon.setImageResource(R.drawable.ic_state_downloading)
                DownloadState.FAILED -> binding.stateIcon.setImageResource(R.drawable.ic_state_error)
                else -> binding.stateIcon.setImageResource(R.drawable.ic_state_success)
            }

            // Listeners are replaced on every bind, so a recycled row reports the model and
            // position it was last bound to.
            binding.stateIcon.setOnClickListener {
                listener?.onItemLongClicked(model, position)
            }
            binding.optionIcon.setOnClickListener {
                listener?.onItemMenuClicked(model, position)
            }
            itemView.setOnClickListener {
                listener?.onItemClicked(model, position)
            }
        }
    }
}
