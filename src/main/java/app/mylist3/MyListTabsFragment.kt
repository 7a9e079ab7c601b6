/*
 * Shows two tabs over a ViewPager2: a collection page at position 0 and a watch-history page at
 * position 1. It chooses which tab to show from whether each page holds items. initData builds the
 * tabs once. After that, page selection, the select-mode buttons and EventBus data-state events
 * all look up the current page through the adapter. The flags userSelected and pendingSelection
 * control automatic switching. Any page selection sets both flags, which stops onEvent from
 * acting. updateSelectedTab clears userSelected, and onResume clears pendingSelection and
 * registers for events, which onDestroyView undoes.
 */
package app.mylist3

import android.graphics.Color
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment2
import app.base.BaseOptionsFragment
import app.base.DataLoadingPage
import app.binding.MyListHostBinding
import app.mylist.MyListFragment
import history.WatchHistoryFragment
import app.util.AppUtils2
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.eventBus.DataStateMyListEvent
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.ui.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyListTabsFragment : BaseFragment2<MyListHostBinding, DataLoadingPage>() {

    /**
     * This is -1 until a page is selected. Until then currentPage() returns null, because
     * getFragment rejects negative positions.
     */
    private var currentTab = -1
    private var firstLoad = true
    /**
     * Both flags are set by onPageSelected, and onEvent changes the tab only while both are false.
     */
    private var pendingSelection = false
    private var userSelected = false

    // Data state per tab: -1 unknown, 1 empty, 2 has data
    private var collectionState = -1
    private var historyState = -1

    private val adapter by lazy { MyListPagerAdapter(this) }

    private fun onMenuClick(v: View) {
        (activity as? MainActivity)?.hideRemoveLayout()
        currentPage()?.shouldShowToolbar()
    }

    private fun onToggleClick(v: View) {
        // The checkbox mirrors what the current page reports from isFullScreen, or is unchecked
        // when no page is found.
        binding.selectAllCheckBox.isChecked = currentPage()?.isFullScreen() ?: false
    }

    override fun createBinding(): MyListHostBinding =
        MyListHostBinding.inflate(layoutInflater)

    private fun currentPage(): BaseOptionsFragment<*, *>? {
        return adapter.getFragment(currentTab) as? BaseOptionsFragment<*, *>
    }

    private fun setupTabs() {
        binding.viewPager.isNestedScrollingEnabled = true
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 2
        // Swiping is disabled, so pages change only through tab taps or setCurrentItem calls.
        binding.viewPager.isUserInputEnabled = false

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            currentTab = binding.viewPager.currentItem
            if (position == 0) {
                tab.setText(R.string.collection)
            } else {
                tab.setText(R.string.watch_history)
            }
        }.attach()

        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A selection made by setCurrentItem in updateSelectedTab or onEvent sets both
                // flags too, so later data-state events stop switching pages.
                pendingSelection = true
                userSelected = true
                currentTab = position
                val f = adapter.getFragment(binding.viewPager.currentItem)
                val hasData = when (f) {
                    is MyListFragment -> f.getVisibleItemCount() != 0
                    is WatchHistoryFragment -> f.getItemCount2() != 0
                    else -> false
                }
                // The select button is greyed when the shown page has no items, for example a
                // collection with 0 visible items. Otherwise it is white.
                binding.selectButton.setColorFilter(if (hasData) Color.WHITE else Color.parseColor("#999999"))
            }
        }

        binding.viewPager.registerOnPageChangeCallback(callback)
    }

    fun updateSelectedTab() {
        // This is cleared first so that onEvent can act again once pendingSelection is also false.
        userSelected = false
        if (isAlive) {
            val tab0 = adapter.getFragment(0)
            val tab1 = adapter.getFragment(1)

            var historyCount = 0
            var collectionCount = 0

            when (tab0) {
                is MyListFragment -> {
                    collectionCount = tab0.getVisibleItemCount()
                    collectionState = if (collectionCount > 0) 2 else 1
                }
            }

            when (tab1) {
                is WatchHistoryFragment -> {
                    historyCount = tab1.getItemCount2()
                    historyState = if (historyCount > 0) 2 else 1
                }
            }

            // These lines recompute both states from the counts and overwrite what the when blocks
            // set. A page of any other type counts as 0 items and so as empty (1).
            val index = if (collectionCount > 0) 2 else 1
            collectionState = index
            historyState = if (historyCount > 0) 2 else 1

            var selected = 0
            // History is chosen only when the collection is empty and history has items. For
            // example, counts 0 and 5 give page 1, while 3 and 0, or 0 and 0, give page 0.
            if (collectionState == 1 && historyState == 2) {
                selected = 1
            }
            binding.viewPager.setCurrentItem(selected)
        }
    }

    override fun initData() {
        // The firstLoad guard stops tabs and pages from being created again when initData runs
        // more than once on this instance.
        if (firstLoad) {
            firstLoad = false
            setupTabs()
            adapter.clearFragments()
            adapter.addFragment(MyListFragment())
            adapter.addFragment(WatchHistoryFragment())
            adapter.notifyDataSetChanged()
        }
    }

    override fun initView() {
        // This is posted so that the select button has been measured. The layout height becomes
        // the button height plus 35dp.
        binding.selectModeLayout.post {
            binding.selectModeLayout.layoutParams.height =
                binding.selectButton.height + SizeUtils.dp2px(35f)
        }

        binding.cancelButton.setOnClickListener { v -> onMenuClick(v) }
        binding.selectAllCheckBox.setOnClickListener { v -> onToggleClick(v) }
        binding.selectButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                val currentFragment =
                    adapter.getFragment(binding.viewPager.currentItem) ?: return
                when (currentFragment) {
                    is MyListFragment -> {
                        if (currentFragment.getVisibleItemCount() == 0) {
                            return
                        }
                    }

                    is WatchHistoryFragment -> {
                        if (currentFragment.getItemCount2() == 0) {
                            return
                        }
                    }
                }

                currentPage()?.onOptionsReady()
            }
        })

        binding.historyButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                activity?.let { AppUtils2.openFragmentScreen(it) }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Registration happens only in onResume, so this check skips unregistering when the
        // fragment was never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(dataStateMyListEvent: DataStateMyListEvent) {
        // Events steer the tab only before any page selection has set the flags. typeScreen 0
        // means the collection page, and any other value means history.
        if (isAlive && !userSelected && !pendingSelection) {
            if (dataStateMyListEvent.hasData) {
                if (dataStateMyListEvent.typeScreen == 0) {
                    collectionState = 2
                } else {
                    historyState = 2
                }
            } else {
                if (dataStateMyListEvent.typeScreen == 0) {
                    collectionState = 1
                } else {
                    historyState = 1
                }
            }

            // If collection is empty and history has data, page 1 is shown. If collection has
            // data, page 0 is shown. Any other combination, including an unknown state, leaves the
            // page as it is.
            if (collectionState == 1 && historyState == 2) {
                binding.viewPager.setCurrentItem(1)
            } else if (collectionState == 2) {
                binding.viewPager.setCurrentItem(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // pendingSelection is reset on each resume, but userSelected stays set until
        // updateSelectedTab runs.
        pendingSelection = false
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }
}
