/*
 * Shows a titled section whose services are split into pages: a ViewPager2 swipes between pages,
 * each page is a RecyclerView with a four-column grid, and each cell is a ServiceItemViewHolder.
 * bindItem takes a HomeSelfCareModel whose data is a list of pages, each a list of ServiceModel,
 * and hands it to PageAdapter. Each PageViewHolder then passes its own page list to its
 * ServiceGridAdapter. The bound model is kept in a field so grid cells can read its type and id
 * when they bind, and a tap on a cell sends that cell's item to the ClickCallback.
 */
package app.selfcare.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.binding.TelecomSelfCareBinding
import app.binding.TelecomSelfCareItemBinding
import app.callback2.ClickCallback
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.jalrolix.mocha.module.selfcare.new_home.model.HomeSelfCareModel
import com.jalrolix.mocha.module.selfcare.new_home.model.ServiceModel
import com.jalrolix.mocha.util.ListUtils

class BannerViewHolder2(
    private val binding: TelecomSelfCareBinding,
    private val listener: ClickCallback
) : BaseViewHolder(binding.root)
{
    /**
     * Last bound section, read by ServiceGridAdapter when a cell binds, so cells take their width
     * setting from whichever section this holder shows at that moment.
     */
    private var model: HomeSelfCareModel? = null
    private val pageAdapter = PageAdapter()

    init {
        binding.root.setPadding(
            0, ListUtils.dpToPx(16f), 0, ListUtils.dpToPx(16f)
        )

        binding.pager.apply {
            this.clipToPadding = false
            this.isNestedScrollingEnabled = false
            this.adapter = pageAdapter
        }
        binding.dotsIndicator.setViewPager2(
            binding.pager
        )

        // ViewPager2's first child is its internal RecyclerView, and nested scrolling is turned
        // off on it too, so swipes inside the pages are not passed on as nested scroll to the
        // enclosing list.
        val child = binding.pager.getChildAt(0)
        (child as RecyclerView).run {
            this.isNestedScrollingEnabled = false
        }
    }

    // Fix the pager height once it has been measured with wrap_content
    private fun refreshHeight() {
        val viewGroup = binding.pager.layoutParams as ViewGroup.LayoutParams
        // Only the first measured height is kept: once it has been written, this check fails, and
        // later pages with other heights no longer change it.
        if(viewGroup.height == ViewGroup.LayoutParams.WRAP_CONTENT){
            val height = binding.pager.height
            viewGroup.height = height
        }


    }

    override fun bindItem(position: Int, item: Any?) {
        super.bindItem(position, item)
        val model = item as? HomeSelfCareModel
        this.model = model
        binding.title.text = model?.title


        val data = model?.data as List<List<ServiceModel>>
        // The dots show only when there are two or more pages.
        if(data.isEmpty() || data.size == 1){
            ViewUtils.hide(binding.dotsIndicator)
        }else{
            ViewUtils.show(binding.dotsIndicator)
        }

        if(model?.icon.isNullOrEmpty()){
            ViewUtils.hide(binding.image)
        }else{
            ViewUtils.show(binding.image)
            Glide.with(binding.image)
                .load(model?.icon)
                .override(binding.image.width)
                .into(binding.image)
        }

        pageAdapter.updateItemsCopied(data)

        // Posted so that it runs after the pager has had a layout pass with the new pages; reading
        // the height straight away could give the height from before they were added.
        binding.pager.post {
            refreshHeight()
        }
    }

    inner class PageAdapter: BaseListAdapter(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            // Each page is a bare RecyclerView that fills the pager, with 16dp side padding;
            // ViewPager2 requires its pages to match its own size.
            val view = RecyclerView(parent.context).apply{
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                this.isNestedScrollingEnabled = false
                this.setPadding(ListUtils.dpToPx(16f), 0, ListUtils.dpToPx(16f), 0)
            }
            return PageViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val types = holder as PageViewHolder
            types.bindItem(position, getItem(position))
        }

        inner class PageViewHolder(private val recyclerView: RecyclerView): BaseViewHolder(recyclerView){
            /**
             * Built on first use, which is the adapter assignment in init, as an inner class of
             * the enclosing PageAdapter so it can reach the outer holder's model and listener.
             */
            private val gridAdapterHolder by lazy {
                createGridAdapter(this@PageAdapter)
            }

            init {
                recyclerView.apply{
                    // Four columns laid out vertically, so a page of n services fills ceil(n/4)
                    // rows; for example, 6 services give two rows, with half of the second row
                    // filled.
                    this.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
                    this.adapter = getGridAdapter()
                }

            }

            private fun createGridAdapter(pager: PageAdapter)  = pager.ServiceGridAdapter()

            private fun getGridAdapter(): ServiceGridAdapter{
                return gridAdapterHolder
            }

            override fun bindItem(position: Int, item: Any?) {
                super.bindItem(position, item)
                val data = item as? List<Any>
                getGridAdapter().updateItemsCopied(data)
            }
        }

        inner class ServiceGridAdapter: BaseListAdapter(){
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceItemViewHolder {
                val binding = TelecomSelfCareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = ServiceItemViewHolder(binding)
                holder.itemView.apply{
                    setOnClickListener {
                        // A cell that is being removed or has not been placed yet has no adapter
                        // position, so such taps are ignored; the position is read at tap time
                        // because holders are reused.
                        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        listener.onClick(this@ServiceGridAdapter.getItem(holder.bindingAdapterPosition)!!)
                    }
                }
                return holder
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val holder = holder as ServiceItemViewHolder
                val model = this@BannerViewHolder2.model
                // With no model bound, cells keep their existing image width.
                if(model != null)holder.setWidthPercent(model.type, model.id)
                val item = getItem(position)
                holder.bindItem(position, item)
            }

        }
    }
}
