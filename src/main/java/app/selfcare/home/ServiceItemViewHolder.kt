/*
 * Binds one service cell: the title text, and an icon loaded with Glide using the shared default
 * image options and sized to the image view's current width.
 */
package app.selfcare.home

import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseViewHolder
import app.binding.TelecomSelfCareItemBinding
import app.image.ImageOptions
import com.bumptech.glide.Glide
import com.jalrolix.mocha.module.selfcare.new_home.model.ServiceModel

class ServiceItemViewHolder(
    private val binding: TelecomSelfCareItemBinding,
) : BaseViewHolder(binding.root)
{
    override fun bindItem(position: Int, item: Any?) {
        super.bindItem(position, item)

        val data = item as? ServiceModel
        binding.textView.text = data?.title

        Glide.with(binding.imageView)
            .load(data?.icon)
            .apply(ImageOptions.defaults())
            .override(binding.imageView.width)
            .into(binding.imageView)
    }

    /**
     * Only id 13 changes the layout: the image is set to 41% of its constraint width, and
     * assigning layoutParams back makes the view request a new layout.
     */
    fun setWidthPercent(type: String, id: Int){
        if(id == 13){
            val param = binding.imageView.layoutParams as ConstraintLayout.LayoutParams
            param.matchConstraintPercentWidth = 0.41f
            binding.imageView.layoutParams = param
        }
    }
}
