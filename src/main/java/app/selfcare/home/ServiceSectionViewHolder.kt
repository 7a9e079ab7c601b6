/*
 * Shows a titled horizontal row of service cells from a HomeSelfCareModel whose data is a list of
 * items, reusing the same group layout as the offer strip. The anonymous adapter sizes each cell
 * to a quarter of the usable screen short side and binds it with ServiceItemViewHolder. A tap
 * passes the cell's item to the clickListener lambda.
 */
package app.selfcare.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.binding.JustForYouGroupBinding
import app.binding.TelecomSelfCareItemBinding
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.module.selfcare.new_home.model.HomeSelfCareModel
import com.jalrolix.mocha.util.ListUtils

class ServiceSectionViewHolder(
    private val binding: JustForYouGroupBinding,
    val clickListener: (Any) -> Unit
) : BaseViewHolder(binding.root)
{
    private val serviceAdapter = object : BaseListAdapter(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceItemViewHolder {
            val binding = TelecomSelfCareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Four items fit across the short side of the screen
            val width = (ApplicationController.getInstance().getScreenShortSide().toFloat() - ListUtils.dpToPx(32f))/4
            binding.root.layoutParams = RecyclerView.LayoutParams(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            val holder = ServiceItemViewHolder(binding)
            holder.itemView.setOnClickListener {
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The position is read at tap time, and taps on cells that are removed or not yet
                // placed are ignored.
                clickListener(getItem(holder.bindingAdapterPosition) as Any)
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val types = holder as ServiceItemViewHolder
            types.bindItem(position, getItem(position))
        }
    }

    init {
        binding.root.apply{
            setPadding(0, ListUtils.dpToPx(16f),0, ListUtils.dpToPx(16f))
        }

        // The subtitle serves as the more link in JustForYouViewHolder and has no action in this
        // section.
        binding.tvSubtitle.visibility = View.GONE

        binding.rvItems.apply{
            this.clipToPadding = false
            this.setPadding(ListUtils.dpToPx(11f),0, ListUtils.dpToPx(11f), 0)
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL,false)
            this.adapter = serviceAdapter
        }
    }


    override fun bindItem(position: Int, item: Any?) {
        super.bindItem(position, item)
        val data = item as? HomeSelfCareModel
        binding.tvTitle.text = data?.title

        // data must be an ArrayList: otherwise the safe cast gives null and the !! throws.
        serviceAdapter.updateItemsDirect((data?.data as? ArrayList<Any>)!!)

        if(data?.icon.isNullOrEmpty()){
            ViewUtils.hide(binding.ivIcon)
        } else {
            ViewUtils.show(binding.ivIcon)
            Glide.with(binding.ivIcon)
                .load(data?.icon)
                .override(binding.ivIcon.width)
                .into(binding.ivIcon)
        }

    }

}
