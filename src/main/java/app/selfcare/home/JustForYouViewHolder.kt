/*
 * Shows a titled horizontal strip of offer cards from a HomeSelfCareModel whose data is a list of
 * SCVasModel. bindItem sets the title and icon and hands the list to VasAdapter, which creates a
 * VasItemViewHolder for each card. Taps on the subtitle go to onMoreClicked. Taps on a card, its
 * buy button or its detail button go to onItemClicked with the card's position, its item and an
 * action code.
 */
package app.selfcare.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.binding.ItemPackJustForYouHomeBinding
import app.binding.JustForYouGroupBinding
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.jalrolix.mocha.module.selfcare.model.SCVasModel
import com.jalrolix.mocha.module.selfcare.new_home.model.HomeSelfCareModel
import com.jalrolix.mocha.util.ListUtils

class JustForYouViewHolder(
    private val binding: JustForYouGroupBinding,
    val clickListener: VasClickListener
) : BaseViewHolder(binding.root)
{
    /**
     * The action code passed to onItemClicked is 0 for a tap on the card or its detail button, and
     * 1 for the buy button.
     */
    interface VasClickListener{
        fun onMoreClicked()
        fun onItemClicked(position: Int, item: SCVasModel, type: Int)
    }

    private val vasAdapter = VasAdapter()

    init {
        binding.root.apply{
            setPadding(0, ListUtils.dpToPx(16f),0, ListUtils.dpToPx(16f))
        }
        binding.rvItems.apply{
            this.isNestedScrollingEnabled = false
            this.clipToPadding = false
            this.setPadding(ListUtils.dpToPx(11f),0, ListUtils.dpToPx(11f), 0)
            this.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL,false)
            this.adapter = vasAdapter
            // This declares that adapter changes do not resize the strip, so RecyclerView does not
            // remeasure its own bounds when items change.
            this.setHasFixedSize(true)
        }
        binding.tvSubtitle.setOnClickListener {
            onMoreClicked(it)
        }
    }

    private fun onMoreClicked(view: View) {
        clickListener.onMoreClicked()
    }

    override fun bindItem(position: Int, item: Any?) {
        super.bindItem(position, item)

        val data= item as? HomeSelfCareModel
        binding.tvTitle.text = data?.title
        // If data is not an ArrayList, the safe cast gives null, and null is what the adapter
        // receives.
        vasAdapter.updateItemsDirect(data?.data as? (ArrayList<Any>))

        if(data?.icon.isNullOrEmpty()){
            ViewUtils.hide(binding.ivIcon)
        }else{
            ViewUtils.show(binding.ivIcon)
            Glide.with(binding.ivIcon)
                .load(data?.icon)
                .override(binding.ivIcon.width)
                .into(binding.ivIcon)

        }

    }

    inner class VasItemViewHolder(private val binding: ItemPackJustForYouHomeBinding): BaseViewHolder(binding.root){
        override fun bindItem(position: Int, item: Any?) {
            super.bindItem(position, item)

            val data = item as? SCVasModel
            binding.tvName.text = data?.titles
            // A missing price shows as 0 Tsh.
            binding.tvAmount.text = "${data?.price?.toString()?:"0"} Tsh"
            binding.tvDetail.text = data?.content
            val valid = data?.promotion?:""
            var strValid = ""
            // A multi-line promotion shows its second line
            if(valid.contains("\n")){
                // Trailing empty pieces are dropped. For example, "A\nB\n" splits into A, B and an
                // empty piece, which leaves A and B, so B is shown. "A\n" leaves only A, so
                // nothing is shown.
                val arr = valid.split("\n").dropLastWhile {
                    it.isEmpty()
                }
                strValid = arr.getOrElse(1) { "" }
            }
            binding.tvValid.text = strValid
        }
    }

    inner class VasAdapter: BaseListAdapter() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VasItemViewHolder {
            val binding = ItemPackJustForYouHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            val holder = VasItemViewHolder(binding)
            binding.root.setOnClickListener {
                // Each listener reads the position at tap time rather than capturing it, because
                // the holder is reused for other items; taps made while the holder has no position
                // are ignored.
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickListener.onItemClicked(
                    holder.bindingAdapterPosition,
                    getItem(holder.bindingAdapterPosition) as SCVasModel,
                    0)
            }
            binding.btnBuy.setOnClickListener {
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickListener.onItemClicked(
                    holder.bindingAdapterPosition,
                    getItem(holder.bindingAdapterPosition) as SCVasModel,
                    1)
            }

            binding.btnDetail.setOnClickListener {
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickListener.onItemClicked(
                    holder.bindingAdapterPosition,
                    getItem(holder.bindingAdapterPosition) as SCVasModel,
                    0)
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val types = holder as VasItemViewHolder
            types.bindItem(position, getItem(position))
        }

    }

}
