/*
 * Builds the home screen: a ViewPager2 of tab pages made from the tab list that HomeViewModel
 * publishes, plus a header banner image, a blurred background, toolbar buttons and a small native
 * ad. initData registers this fragment as the view model's dataRef and observes its tabs LiveData.
 * The first emission builds the pages once, and the view model's callbacks then switch the
 * multi-status view between content, error and no-network states. Each page change reconfigures
 * the header for the selected page type, and the OnTabHomeListener banner methods set the header's
 * image and alpha.
 */
package com.sollano.halo

import ads.AdsManager
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment2
import app.binding.MainMovieFragmentBinding
import app.category2.CategoryFragment
import app.image4.ImageLoader
import app.ranking.VideoHomeFragment as RankingFragment
import app.ui.sheet.MoreOptionsSheet
import app.util.AppKeys
import app.util.AppLog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.halotel.superapp.R
import com.sollano.halo.home.HomeFragment as MovieHomeFragment
import com.sollano.halo.model.ConfigTabModel
import com.sollano.halo.ranking.users.RankingUserActivity
import com.sollano.halo.search.SearchFragment2
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.OnTabHomeListener
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.widgets.ParentFragmentAdapter
import java.lang.ref.WeakReference

class HomeFragment : BaseFragment2<MainMovieFragmentBinding, HomeViewModel>(), OnTabHomeListener {

    private var pageReady = false
    private var dataLoaded = false
    private var hasBannerTab = false
    /**
     * Created on first use and reused for the life of this fragment instance; the tab mediator,
     * isEmptyData and the page-change callback all read their pages from it.
     */
    private val pagerAdapter by lazy { ParentFragmentAdapter(this) }
    /**
     * Holds the selected page weakly, so keeping it does not keep a removed page alive;
     * onBannerChange compares incoming requests against it.
     */
    private var currentFragmentRef: WeakReference<Fragment>? = null

    // ================= Data =================
    @SuppressLint("NotifyDataSetChanged")
    private fun applyTabList(tabs: ArrayList<ConfigTabModel>?) {
        hasBannerTab = false
        // Chỉ áp dụng một lần
        if (dataLoaded) return
        dataLoaded = true
        // Removes any existing pages before rebuilding, so pages are not added twice.
        pagerAdapter.clearFragments()

        // Không có tab config -> nội dung home mặc định
        if (tabs.isNullOrEmpty()) {
            // A null or empty list still yields one default page with an empty title; with a
            // single page the tab strip is hidden below.
            pagerAdapter.addFragment(MovieHomeFragment(), "")
        } else {
            // Only types 1, 3, 4 and 5 add a page; any other type is skipped, so types [1, 2, 5]
            // give two pages.
            tabs.forEach { tab ->
                when (tab.type) {
                    1 -> {
                        val homeFragment = MovieHomeFragment()
                        homeFragment.arguments = Bundle().apply {
                            putInt(AppKeys.instance.typeKey, tab.type)
                            putInt(AppKeys.instance.idKey, tab.id)
                        }
                        pagerAdapter.addFragment(homeFragment, tab.title)
                    }

                    3 -> {
                        // Types 3 and 4 differ only in the typeKey they pass (2 versus 1); both
                        // pass cateId widened to a long, while types 1 and 5 pass tab.id as an
                        // int.
                        val categoryFragment = CategoryFragment()
                        categoryFragment.arguments = Bundle().apply {
                            putInt(AppKeys.instance.sourceKey, 2)
                            putInt(AppKeys.instance.typeKey, 2)
                            putLong(AppKeys.instance.idKey, tab.cateId.toLong())
                        }
                        pagerAdapter.addFragment(categoryFragment, tab.title)
                    }

                    4 -> {
                        val categoryFragment = CategoryFragment()
                        categoryFragment.arguments = Bundle().apply {
                            putInt(AppKeys.instance.sourceKey, 2)
                            putInt(AppKeys.instance.typeKey, 1)
                            putLong(AppKeys.instance.idKey, tab.cateId.toLong())
                        }

                        pagerAdapter.addFragment(categoryFragment, tab.title)
                    }

                    5 -> {
                        hasBannerTab = true
                        val rankingFragment = RankingFragment()
                        rankingFragment.arguments = Bundle().apply {
                            putInt(AppKeys.instance.sourceKey, 2)
                            putInt(AppKeys.instance.typeKey, tab.type)
                            putInt(AppKeys.instance.idKey, tab.id)
                        }
                        pagerAdapter.addFragment(rankingFragment, tab.title)
                    }
                }
            }
        }

        // Notifies the adapter once, after all pages are added, instead of once per page.
        pagerAdapter.notifyDataSetChanged()
        // The tab strip appears only with two or more pages: one page hides it, three pages show
        // it.
        setTabsVisible(pagerAdapter.itemCount >= 2)
        // Keeps every page alive offscreen. The minimum of 1 is needed because ViewPager2 rejects
        // a limit of 0, which would happen if every tab had an unhandled type.
        binding.viewPager.offscreenPageLimit = pagerAdapter.itemCount.coerceAtLeast(1)
    }

    private fun onRetryClicked(view: View) {
        retryLoadData()
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        // Tabs whose title is null get an empty label instead.
        tab.text = pagerAdapter.getTitle(position) ?: ""
    }

    private fun setupClickListeners() {
        binding.ivSetting.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                val settingSheet = MoreOptionsSheet.newInstance()
                settingSheet.show(childFragmentManager, "javaClass")
            }
        })

        binding.ivSearch.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                val bundleArgs = Bundle()
                AloneFragmentActivity.Companion.from(requireActivity()).withArgs(bundleArgs)
                    .start(
                        SearchFragment2::class.java, false
                    )
            }
        })

        binding.ivRating.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                if (UserSession.getInstance().isSubscribed()) {
                    (activity as BaseActivity<*, *>).showLoginPrompt(true)
                    return
                }
                val intent = Intent(requireContext(), RankingUserActivity::class.java)
                intent.putExtra("_key_data", 0)
                startActivity(intent)
            }
        })
    }

    private fun adjustHeaderHeight() {
        // Sets the header to 62% of the screen height, so a 2000 px tall display gives 1240 px.
        val availableHeight = (resources.displayMetrics.heightPixels * 0.62).toInt()
        val layoutParams = binding.ivHeaderHome.layoutParams
        layoutParams.height = availableHeight
        binding.ivHeaderHome.layoutParams = layoutParams
    }

    private fun setTabsVisible(visible: Boolean) {
        binding.tabLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // ================= Base / Lifecycle =================

    override fun createBinding(): MainMovieFragmentBinding {
        return MainMovieFragmentBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Lets the view model's API callbacks reach this fragment, because it casts dataRef to
        // OnTabHomeListener.
        viewModel.setDataRef(this)
        val tabsLiveData: LiveData<ArrayList<ConfigTabModel>?> = viewModel.tabs
        // Observing with the view lifecycle removes the observer when the view is destroyed.
        tabsLiveData.observe(viewLifecycleOwner) {
            applyTabList(it)
        }
        // Enables the onNetworkStateChanged callbacks, which retry the load when the page list is
        // empty.
        registerNetworkListener()
    }

    override fun initView() {
        // setup multi-state
        binding.multiStatusView.setOnRetryClickListener { v: View -> onRetryClicked(v) }

        // setup viewpager
        val vp = binding.viewPager

        // Swiping is disabled, so pages change only when a tab is selected through the mediator.
        vp.isUserInputEnabled = false
        vp.adapter = this.pagerAdapter
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The reference must be updated before onBannerChange runs, because that method
                // only loads when the stored page is a movie home page.
                currentFragmentRef?.clear()
                pagerAdapter.getFragment(position)?.let { item ->
                    currentFragmentRef = WeakReference(item)
                    if (item is MovieHomeFragment) {
                        // Uses the page's current banner URL (or "" when it has none) and scroll
                        // fraction, so the header matches the page that was just selected.
                        onBannerChange(item, item.bannerImageUrl ?: "")
                        onBannerAlphaChange(item.scrollFraction)
                        binding.ivBackground.visibility = View.VISIBLE
                        if (pageReady) {

                        }
                    }
                    else if(item is RankingFragment){
                        ImageLoader.loadResourceImage(binding.ivHeaderHome, R.drawable.bg_header_home_rank)
                        // A percentage of 0 gives alpha 1, showing the fixed ranking header in
                        // full.
                        onBannerAlphaChange(0f)
                        binding.ivBackground.visibility = View.GONE
                    }
                    else {
                        // A percentage of 100 gives alpha 0, which hides the header on category
                        // and other pages.
                        onBannerAlphaChange(100f)
                        binding.ivBackground.visibility = View.VISIBLE
                    }
                }
            }
        })
        // setup tab
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            bindTabTitle(
                tab,
                position
            )
        }.attach()

        ImageLoader.setBackgroundRes(
            binding.ivBackground,
            R.drawable.bg_blur_gradient
        )

        // Điều chỉnh chiều cao của header
        adjustHeaderHeight()

        // Thiết lập các click listener
        setupClickListeners()

        // The placement key here must match the one passed to stopNative, resumeNative and
        // disposeNative in the lifecycle methods below.
        AdsManager.showSmallNativeAdInContainer(
            binding.ads,
            "And_Tab_Movie_Native",
            R.layout.custom_native_admob_small
        )
    }

    /**
     * "Empty" means no pages have been built. The view model checks this before reporting a
     * failure or a lost network, so pages that are already showing stay on screen.
     */
    override fun isEmptyData(): Boolean =
        pagerAdapter.itemCount == 0

    // ====== Tải danh sách tab nếu chưa có dữ liệu ======
    fun loadTabsIfNeeded() {
        // A no-op once a tab list has been applied, because applyTabList sets dataLoaded.
        if (!dataLoaded) viewModel.loadData()
    }

    override fun onLoadedSuccess() {
        binding.multiStatusView.showContent()
    }

    override fun onLoadedFailure() {
        binding.multiStatusView.showError()
    }

    override fun onLoadedNoData() {
        // A response with no tabs still shows content, since applyTabList then builds the default
        // page.
        binding.multiStatusView.showContent()
    }

    override fun onLoadedNoNetwork() {
        binding.multiStatusView.showNoNetwork()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AdsManager.disposeNative("And_Tab_Movie_Native")
    }

    override fun onPause() {
        super.onPause()
        AdsManager.stopNative("And_Tab_Movie_Native")
    }

    override fun onResume() {
        super.onResume()
        AdsManager.resumeNative("And_Tab_Movie_Native")
    }

    override fun retryLoadData() {
        viewModel.refresh()
    }

    /**
     * Khi có mạng lại: tải lại nếu đang trống
     */
    override fun onNetworkStateChanged(isConnected: Boolean) {
        super.onNetworkStateChanged(isConnected)
        // Reloads only when the connection has returned, no pages exist and the fragment is still
        // alive, so a connected screen that already has tabs is not reloaded.
        if (isConnected && isEmptyData() && isAlive) {
            viewModel.refresh()
        }
    }

    override fun showViewNoBanner(hasBanner: Boolean) {
        AppLog.error("hasBanner $hasBanner")
        if(hasBanner) {
            binding.ivHeaderHome.visibility = View.VISIBLE
        } else {
            binding.ivHeaderHome.visibility = View.GONE
        }
    }

    override fun onBannerAlphaChange(percentage: Float) {
        // Maps a 0–100 percentage to an inverse alpha: 0 gives 1 (opaque), 40 gives 0.6, 100 gives
        // 0 (invisible).
        val alpha = (100 - percentage) / 100
        AppLog.debug("onBannerAlphaChange: $alpha - ${percentage / 100}")
        binding.ivHeaderHome.alpha = (alpha)
    }

    override fun onBannerChange(fragment: Fragment?, imageUrl: String?) {
        val currentFragment = currentFragmentRef?.get()
        // The banner only loads when both the stored current page and the caller are the movie
        // home fragment type, so requests from other pages are ignored.
        if (currentFragment is MovieHomeFragment
            && fragment is MovieHomeFragment
        ) {
            ImageLoader
                .loadRoundedCorners(imageUrl, binding.ivHeaderHome, 25)
        }
    }

    override fun onLoadingData() {
    }
}
