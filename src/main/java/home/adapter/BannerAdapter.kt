/*
 * Binds MovieInfo items from the base list adapter into banner cells. onCreateViewHolder inflates
 * one cell layout. onBindViewHolder attaches a single-click handler that forwards the view and
 * item to the optional listener, then hands the item to MovieViewHolder to load its banner image.
 */
package home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.BaseListAdapter
import app.binding.ItemFlashHotNewBinding
import app.image4.ImageLoader

import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.HomeAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener

class BannerAdapter(val listener: HomeAdapterListener?) : BaseListAdapter() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as MovieInfo?
        holder.itemView.setOnClickListener(object :OnSingleClickListener(){
            override fun onSingleClick(view: View) {
                listener?.onClickItem(view,item)
            }
        })
        if (holder is MovieViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFlashHotNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MovieViewHolder(binding)
    }

    inner class MovieViewHolder(private val binding: ItemFlashHotNewBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.tag = this
            itemView.tag = this
        }
        fun bind(data: MovieInfo?) {
            ImageLoader.loadBanner(binding.ivCover,data?.getImageBannerMovieHome())
        }
    }

}
