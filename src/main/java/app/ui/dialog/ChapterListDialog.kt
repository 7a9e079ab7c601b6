/*
 * Shows a bottom sheet that lists a film's chapters as numbered cells in a six-column grid, with a
 * row of tabs that each cover a block of 30 chapters. The factory packs the film info, chapter
 * list and selected index into the arguments. readArguments fills in the title, description,
 * adapter and tabs, and createContentView sizes and wires the grid. Tapping a tab scrolls the grid
 * to that tab's first chapter, and scrolling the grid selects the tab covering the first visible
 * cell; the tabScrolling and autoScroll flags keep each side from driving the other again. Chapter
 * taps go to the listener passed to the factory.
 */
package app.ui.dialog

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.ChapterListDialogBinding
import app.binding.ChapterMovieItemBinding
import app.binding.TabChapterItemBinding
import app.util.AppKeys
import app.util.AppLog
import app.util.IntentBundleUtils
import app.util.ViewUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.ListChaptersDialogAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.widgets.recycler.CustomGridLayoutManager
import com.jalrolix.mocha.ui.GridSpacingDecoration

class ChapterListDialog : BaseBottomSheet() {

    /**
     * The binding inflates on first access, so readArguments and createContentView share one view
     * tree.
     */
    private val bindingLazy by lazy {
        ChapterListDialogBinding.inflate(layoutInflater)
    }
    private val binding: ChapterListDialogBinding get() = bindingLazy

    /**
     * The adapter holds a reference to chapters, so entries added later in readArguments appear
     * after notifyDataSetChanged. The listener is read when the adapter is first built, so it must
     * be set before then.
     */
    private val adapterLazy by lazy {
        ChapterAdapter(chapters, listener)
    }

    private val adapter: ChapterAdapter get() = adapterLazy
    /**
     * The cell count comes from the film's totalChapter, not chapters.size, so cells past the end
     * of the list bind with a null item.
     */
    private var totalChapters = 0
    /**
     * Chapters per tab; both the tab labels and the index-to-tab math divide by this value.
     */
    private val pageSize = 30

    private var layoutManager: CustomGridLayoutManager? = null
    /**
     * Set when a tab selection starts a scroll, so the next onScrolled call skips tab syncing and
     * only clears the flag.
     */
    private var tabScrolling = false
    /**
     * Tab index last selected from either side; it is -1 until the first selection, so the first
     * scroll match always counts as a change.
     */
    private var lastPage: Int = -1
    /**
     * Cleared while the scroll listener selects a tab, so onTabSelected updates the color and
     * lastPage without moving the list.
     */
    private var autoScroll = true

    private var movieInfo: MovieInfo? = null
    private var selectedChapter = 0
    private var listener: ListChaptersDialogAdapterListener? = null

    private val chapters = arrayListOf<ChapterModel>()

    private fun setupTabs() {
        // Builds one tab per block of pageSize: with 65 chapters the starts are 0, 30 and 60,
        // giving the labels 1-30, 31-60 and 61-65.
        for (start in 0 until totalChapters step pageSize) {
            val end = (start + pageSize).coerceAtMost(totalChapters)
            val tabBinding = TabChapterItemBinding.inflate(LayoutInflater.from(requireActivity()))
            tabBinding.tabText.text = (start + 1).toString() + "-$end"
            // Hides the separator only on the last tab, where start + 30 reaches totalChapters (60
            // + 30 >= 65).
            tabBinding.tabSeparator.visibility = if ((start + pageSize) >= totalChapters) View.GONE else View.VISIBLE
            val tab = binding.tabLayout.newTab().apply {
                customView = tabBinding.root
            }
            binding.tabLayout.addTab(tab)
        }

        // Runs before the listener is added, so coloring the initial tab does not trigger a
        // scroll.
        selectTabAt(selectedChapter)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                AppLog.error("onTabSelected ${tab.position}")
                // Tab 2 maps to cell 60, which is placed at the top of the grid with zero offset.
                val startPosition = tab.position * pageSize
                // Set even when autoScroll is off, so after a scroll-driven selection the next
                // onScrolled call also only clears the flag.
                tabScrolling = true
                if (autoScroll) {
                    layoutManager?.scrollToPositionWithOffset(startPosition, 0)
                }
                updateTabColor(tab, true)
                lastPage = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {
                AppLog.error("onTabUnselected ${tab.position}")
                updateTabColor(tab, false)
            }
        })
    }

    private fun selectTabAt(index: Int) {
        // selectedChapter is 0-based, like the adapter's selected index: index 30 gives 30 / 30 = tab 1.
        // Index 0 gives tab 0.
        val tabIndex = index / pageSize
        // Only recolors the tab and leaves the TabLayout's own selection unchanged; an index out
        // of range, such as when there are no tabs, colors nothing.
        if (tabIndex in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(tabIndex)
            updateTabColor(tab, true)
        }
    }

    private fun setupRecycler() {
        // dismissAllowingStateLoss lets a close tap after state saving dismiss the sheet without
        // an exception.
        binding.closeButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                dismissAllowingStateLoss()
            }
        })

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                if (tabScrolling.not()) {
                    // A first visible cell of 45 gives 45 / 30 = tab 1; the listener returns early
                    // while layoutManager is still null.
                    val currentTabIndex = layoutManager?.findFirstVisibleItemPosition()
                        ?.div(pageSize) ?: return
                    if (currentTabIndex != lastPage && currentTabIndex in 0 until binding.tabLayout.tabCount) {
                        lastPage = currentTabIndex
                        // Selecting the tab from a scroll must not scroll the list again
                        autoScroll = false
                        binding.tabLayout.getTabAt(currentTabIndex)?.select()
                        autoScroll = true
                    }
                } else {
                    // This scroll event came from a tab tap's scrollToPositionWithOffset, so it
                    // clears the flag instead of syncing the tab.
                    tabScrolling = false
                }
            }
        })

        // Six columns, matching the column count given to the spacing decoration below.
        layoutManager = CustomGridLayoutManager(requireActivity(), 6)
        val recyclerView = binding.recyclerView
        if (recyclerView.layoutManager == null){
            recyclerView.layoutManager = layoutManager
        }
        recyclerView.setHasFixedSize(true)
        // Adds the 10dp spacing only when the recycler has no decoration yet, so repeated setup
        // does not stack the gaps.
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(
                GridSpacingDecoration(
                    6,
                    SizeUtils.dp2px(10f),
                    true
                )
            )
        }
        recyclerView.adapter = adapter
    }

    private fun updateTabColor(tab: TabLayout.Tab?, isSelected: Boolean) {
        val customView = tab?.customView
        // Rebinds the custom view built in setupTabs; a tab without one gets no color change.
        val binding = if (customView != null) TabChapterItemBinding.bind(customView) else null

        val textTab: TextView? = binding?.tabText

        if (isSelected) {
            textTab?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        } else {
            textTab?.setTextColor(ContextCompat.getColor(requireContext(), com.brarevio.R.color.white))
        }
    }

    /**
     * Opens the sheet fully expanded and stops it from being swiped away; any error from the
     * dialog behavior is printed and ignored.
     */
    override fun setupSheetHeight() {
        try {
            (dialog as? BottomSheetDialog)?.behavior?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isHideable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getSelectedChapter(): Int = selectedChapter

    /**
     * Redraws every cell so the old playing cell loses its icon and the new one gains it; the tab
     * row is not updated here.
     */
    fun setSelectedChapter(position: Int) {
        this.selectedChapter = position
        adapter.setSelectedIndex(position)
        adapter.notifyDataSetChanged()
    }

    override fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            // "_key_data" must match the key used in newInstance.
            movieInfo = IntentBundleUtils.getSerializableCompat(bundle, "_key_data", MovieInfo::class.java)
            // Appends to the same list the adapter already holds.
            IntentBundleUtils.getArrayListCompat(bundle, AppKeys.instance.getTypeKey(), ChapterModel::class.java)?.let {
                chapters.addAll(it.toMutableList())
            }
            // Defaults to 0, the first chapter, when the key is missing.
            selectedChapter = bundle.getInt(AppKeys.instance.getIndexKey())
        }
        // Without movie info totalChapters stays 0, so the grid and the tab row stay empty.
        movieInfo?.let {
            binding.titleText.text = it.filmName
            binding.descText.text = it.filmDesc
            totalChapters = it.totalChapter
        }
        adapter.apply {
            setTotalCount(totalChapters)
            setSelectedIndex(selectedChapter)
        }
        // setupTabs needs the totalChapters and selectedChapter values set above.
        setupTabs()
        adapter.notifyDataSetChanged()
    }

    override fun createContentView(): View {
        // Tablets give the grid half the screen height; phones give it five sixths of the width,
        // for example 1080 / 6 * 5 = 900 px.
        if (DeviceUtils.isTablet()) {
            val screenHeight = ScreenUtils.getScreenHeight()
            binding.recyclerView.layoutParams?.height = (screenHeight * 0.5f).toInt()
        } else {
            val screenWidth = ScreenUtils.getScreenWidth()
            binding.recyclerView.layoutParams?.height = ((screenWidth / 6) * 5)
        }
        setupRecycler()
        return binding.root
    }

    private class ChapterAdapter(
        private val chapters: List<ChapterModel>,
        private val listener: ListChaptersDialogAdapterListener?
    ) : BaseListAdapter() {

        /**
         * 0-based position of the cell drawn as playing.
         */
        private var selectedIndex: Int = 0
        private var totalCount: Int = 0

        override fun getItemCount(): Int {
            return totalCount
        }

        /**
         * Every position reports the content type, so this adapter's own view types never reach
         * FallbackViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return contentViewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                contentViewType -> {
                    val itemBinding = ChapterMovieItemBinding.inflate(LayoutInflater.from(parent.context))
                    ChapterViewHolder(itemBinding)
                }
                else -> FallbackViewHolder(parent)
            }
        }

        /**
         * Positions outside the list return null instead of throwing.
         */
        override fun getItem(index: Int): ChapterModel? =
            if (index >= 0 && index < chapters.size) chapters[index] else null

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            when {
                holder is ChapterViewHolder -> {
                    val itemBinding = holder.getBinding()
                    itemBinding.titleText.text = (position + 1).toString()
                    // A missing item counts as locked, so cells past the list show the lock icon.
                    val isLocked = item?.isLocked() ?: true
                    if (isLocked.not()){
                        ViewUtils.hide(itemBinding.lockIcon)
                    } else {
                        ViewUtils.show(itemBinding.lockIcon)
                    }
                    // The playing cell swaps its number for the animated icon.
                    if (position == selectedIndex) {
                        itemBinding.titleText.text = ""
                        ViewUtils.show(itemBinding.playingIcon)
                        animatePlaying(itemBinding.playingIcon, isAnimate = true)
                    } else {
                        ViewUtils.hide(itemBinding.playingIcon)
                        animatePlaying(itemBinding.playingIcon, isAnimate = false)
                    }
                    // Each bind sets a new click listener that captures this bind's item and
                    // position.
                    itemBinding.container.setOnClickListener(object : OnSingleClickListener() {
                        override fun onSingleClick(v: View) {
                            listener?.onClickItem(v, item, position)
                        }
                    })
                }
            }
        }

        fun setSelectedIndex(index: Int) {
            this.selectedIndex = index
        }

        fun setTotalCount(count: Int) {
            this.totalCount = count
        }

        /**
         * Acts only when the icon's background is an AnimationDrawable, and checks isRunning so
         * that rebinding the playing cell does not restart its animation.
         */
        fun animatePlaying(animateIcon: ImageView, isAnimate: Boolean){
            val drawable = animateIcon.background
            if (drawable is AnimationDrawable) {
                if (isAnimate) {
                    if (drawable.isRunning.not()) {
                        drawable.start()
                    }
                } else {
                    if (drawable.isRunning) {
                        drawable.stop()
                    }
                }
            }
        }

        private class ChapterViewHolder(private val binding: ChapterMovieItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun getBinding(): ChapterMovieItemBinding = binding
        }

        fun getListener(): ListChaptersDialogAdapterListener? =
            listener
    }

    companion object {
        /**
         * The listener is kept as a field on the instance, outside the arguments bundle.
         */
        fun newInstance(
            movieInfo: MovieInfo,
            chapters: ArrayList<ChapterModel>,
            index: Int,
            listener: ListChaptersDialogAdapterListener?
        ): ChapterListDialog {
            val bundle = Bundle().apply {
                putSerializable("_key_data", movieInfo)
                // The chapter list is stored as a Serializable ArrayList under the type key that
                // readArguments reads back.
                putSerializable(AppKeys.instance.getTypeKey(), chapters)
                putInt(AppKeys.instance.getIndexKey(), index)
            }
            return ChapterListDialog().apply {
                arguments = bundle
                this.listener = listener
            }
        }
    }
}
