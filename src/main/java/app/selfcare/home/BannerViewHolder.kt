package app.selfcare.home

import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.binding.ItemBannerHomeV4Binding
import app.callback2.ClickCallback
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.jalrolix.mocha.module.selfcare.new_home.model.BannerModel
import com.jalrolix.mocha.module.selfcare.new_home.model.HomeSelfCareModel
import com.jalrolix.mocha.util.ListUtils

/**
 * The banner row of the self-care home: the section's BannerModel list as full-width pictures,
 * one page per swipe. A tap hands the tapped BannerModel to the callback. The dots are hidden,
 * because this DotsIndicator version only follows a ViewPager, not a RecyclerView.
 */
class BannerViewHolder(
    private val binding: ItemBannerHomeV4Binding,
    private val listener: ClickCallback
) : BaseViewHolder(binding.root) {
    private val bannerAdapter = BannerPageAdapter()

    init {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = bannerAdapter
            isNestedScrollingEnabled = false
        }
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
        ViewUtils.hide(binding.dotsIndicator)
    }

    override fun bindItem(position: Int, item: Any?) {
        super.bindItem(position, item)
        val model = item as? HomeSelfCareModel
        // Only BannerModel entries are kept; anything else in the section data is skipped.
        val banners = (model?.data as? List<*>)?.filterIsInstance<BannerModel>() ?: emptyList()
        bannerAdapter.updateItemsCopied(banners)
    }

    inner class BannerPageAdapter : BaseListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = AppCompatImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                val side = ListUtils.dpToPx(16f)
                setPadding(side, 0, side, 0)
            }
            val holder = object : RecyclerView.ViewHolder(image) {}
            image.setOnClickListener {
                val banner = getItem(holder.bindingAdapterPosition)
                if (banner != null) listener.onClick(banner)
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val banner = getItem(position) as? BannerModel ?: return
            // The banner picture is preferred, then the image URL, then the icon.
            val url = banner.bannerUrl.ifEmpty { banner.imgUrl ?: banner.icon }
            Glide.with(holder.itemView).load(url).into(holder.itemView as ImageView)
        }
    }
}
