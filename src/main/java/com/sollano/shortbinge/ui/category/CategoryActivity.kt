/*
 * Shows a three-column grid of movies for one category, filled page by page by MovieListViewModel
 * through the RecyclerNavigator callbacks, and opens the player or the search screen on taps.
 * initData reads the intent extras, configures the view model and observes its list, while
 * initView wires pull-to-refresh, retry, the grid and the load-more scroll listener. Banner and
 * native ads are driven from onResume by the UserSession subscription state, and the flags
 * adViewReady, adViewLoaded, nativeAdLoading and nativeAdInserted are shared between the lifecycle
 * methods and the ad callbacks. A native ad is shown as a MovieInfo marker with isNativeAds set.
 */
package com.sollano.shortbinge.ui.category

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.ads.AdView
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.BaseModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.CategoryAdapterListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.ui.search.SearchFragment2
import com.sollano.shortbinge.widgets.recycler.CustomGridLayoutManager
import app.ads3.AdUtils
import app.ads3.BannerAdController
import app.ads3.BannerAdListener
import app.ads3.NativeAdCallback
import app.ads3.NativeAdController
import app.util.AppKeys
import app.util.AppLog
import app.util.ScreenRoute
import app.util.ViewUtils
import app.util.openPlayerDetail
import app.category3.CategoryAdapter
import app.category3.MovieListViewModel
import app.binding.ActivityCategoryBinding
import com.jalrolix.mocha.ui.GridSpacingDecoration

class CategoryActivity : BaseActivity<ActivityCategoryBinding, MovieListViewModel>(),
    RecyclerNavigator, CategoryAdapterListener {

    /**
     * Created lazily, so this activity is passed to the adapter as its listener only on first use.
     */
    private val adapter by lazy { CategoryAdapter(this) }
    private var categoryId = -1                  // 分类ID
    /**
     * Read from the idKey extra and handed to setCategoryId; it stays -1 only when the intent has
     * no extras at all.
     */
    private var timestamp: Long = -1
    private var title = ""                       // 标题
    /**
     * Holds the subscription flag last passed to initAdView; true means the banner is torn down
     * and no native ad is requested.
     */
    private var adViewReady = false              // 是否不显示广告
    private var adViewLoaded = false             // 广告视图是否已加载
    private val adManager by lazy {
        BannerAdController(this)
    }
    private var nativeAdLoading = false          // 原生广告是否正在加载
    private var nativeAdInserted = false         // 原生广告是否已插入
    private val nativeAdManager by lazy { NativeAdController() }

    override fun createViewBinding(): ActivityCategoryBinding {
        return ActivityCategoryBinding.inflate(layoutInflater)
    }

    /**
     * The spinner is hidden 800 ms later, and the isAlive check keeps the binding from being
     * touched after the activity is gone.
     */
    override fun autoOffWipeRefresh() {
        ThreadUtils.runOnUiThreadDelayed({
            if (isAlive())
                viewBinding.swipeRefresh.setRefreshing(false)
        }, 800)
    }

    override fun initData(intent: Intent?, isNewIntent: Boolean) {
        super.initData(intent, isNewIntent)
        intent?.let {
            it.extras?.let { extras ->
                categoryId = extras.getInt(AppKeys.typeKey)
                timestamp = extras.getLong(AppKeys.idKey)
                title = extras.getString(AppKeys.titleKey, "")
            }
            if (it.extras?.getBoolean("hide_search") == true) {
                // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
                // shift.
                viewBinding.ivSearch.visibility = View.INVISIBLE
            }
        }

        viewBinding.txtTitle.setText(title)
        // The view model must be configured and given its navigator before initialize and refresh
        // start the first load.
        viewModel.setLoadMode(categoryId)
        viewModel.setCategoryId(timestamp)
        viewModel.setNavigator(this)
        viewModel.getLiveData().observe(this, Observer { it ->
            if (viewModel.isFirstPage()) {
                // Once a native ad has been received, each first page gets a marker: with 10 items
                // it goes in at index 4 (the fifth cell, 11 items in all), with 3 items it is
                // appended as the fourth, and an empty page gets none.
                if (nativeAdInserted) {
                    if (it.size > 4) {
                        val nativeAdsItem = MovieInfo()
                        nativeAdsItem.isNativeAds = true
                        it.add(4, nativeAdsItem)
                    } else if (it.size > 0) {
                        val nativeAdsItem = MovieInfo()
                        nativeAdsItem.isNativeAds = true
                        it.add(nativeAdsItem)
                    }
                }
                adapter.updateItemsDirect(it)
            } else {
                // Later pages are appended as they are, so only the first page ever carries the ad
                // marker.
                adapter.addItems(it as ArrayList<Any?>)
            }
        })
        viewModel.initialize()
        viewModel.refresh()
    }

    override fun initView() {
        bindClickListeners()

        // 刷新器
        viewBinding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        viewBinding.swipeRefresh.setOnRefreshListener(viewModel.getRefreshListener())

        // 加载时占位图
        viewBinding.multiStatusView.setOnRetryClickListener { v: View? -> retryLoadData() }

        var recyclerView = viewBinding.recyclerView

        // 视频列表
        // 1.set LayoutManager
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(
                CustomGridLayoutManager(
                    this, 3
                )
            )
        }
        recyclerView.setHasFixedSize(true)
        // 2.add grid item decoration
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    SizeUtils.dp2px(10f),
                    true
                )
            )
        }
        // 3.set Adapter
        recyclerView.setAdapter(adapter)
        // 4.add load more listener
        recyclerView.addOnScrollListener(viewModel.getLoadMoreTrigger())
    }

    override fun loadBegin() {
        // The full-screen loading view is shown only for the first page and only when the swipe
        // spinner is not already showing progress.
        if (!viewBinding.swipeRefresh.isRefreshing() && viewModel.isFirstPage()) {
            viewBinding.multiStatusView.showLoading()
        }
    }

    override fun loadEmpty() {
        // 隐藏加载更多
        ViewUtils.hideBindingRoot(viewBinding.layoutLoadMore)
        // On later pages an empty result only hides the footer, so the items already loaded stay
        // visible.
        if (viewModel.isFirstPage()) {
            viewBinding.multiStatusView.showEmpty()
        }
    }

    override fun loadError() {
        // 隐藏加载更多
        ViewUtils.hideBindingRoot(viewBinding.layoutLoadMore)
        // A failed later page likewise keeps the current grid and only hides the footer.
        if (viewModel.isFirstPage()) {
            viewBinding.multiStatusView.showError()
        }
    }

    override fun loadFinished() {
        // 隐藏加载更多
        ViewUtils.hideBindingRoot(viewBinding.layoutLoadMore)
        // 显示正常视频内容
        viewBinding.multiStatusView.showContent()
    }

    override fun onDestroy() {
        // Cleared so nothing treats the destroyed banner as loaded.
        adViewLoaded = false
        adManager.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adManager.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The first branch runs when the subscription state has changed since the last initAdView;
        // for example, a user who subscribes elsewhere returns here with adViewReady false but
        // isSubscribed true, and the banner is torn down.
        if (adViewReady != UserSession.getInstance().isSubscribed()) {
            initAdView(UserSession.getInstance().isSubscribed())
        } else if (!adViewReady && !adViewLoaded) {
            initAdView(UserSession.getInstance().isSubscribed())
        } else if (adViewLoaded) {
            adManager.resume()
        }
        // This is tried on every resume while not subscribed; the guards in loadNativeAd stop
        // repeat requests.
        if (!adViewReady) {
            loadNativeAd()
        }
    }

    private fun initAdView(adReady: Boolean) {
        adViewReady = adReady
        AppLog.debug("initAdView: " + adReady)
        // The banner loads only for non-subscribers with banners enabled; any other case destroys
        // it and hides its container.
        if (!adReady && AdUtils.isBannerEnabled()) {
            adManager.loadBanner(
                RemoteConfigHelper.getInstance().bannerAdUnitId, AdUtils.getAdaptiveBannerSize(),
                object : BannerAdListener {
                    override fun onAdFailedToLoad() {
                        ViewUtils.hide(viewBinding.layoutAd)
                    }

                    override fun onBannerLoaded(adView: AdView) {
                        adManager.show(viewBinding.layoutAd)
                        // Set only after showing, so onResume resumes the banner only when one is
                        // actually on screen.
                        adViewLoaded = true
                    }

                    override fun getPlacement() = "Category"

                }
            )
        } else {
            adManager.destroy()
            ViewUtils.hide(viewBinding.layoutAd)
            adViewLoaded = false
        }
    }

    override fun retryLoadData() {
        viewModel.loadData()
    }

    override fun setTheme() {
        applyDefaultTheme()
    }

    override fun showLoadMore() {
        ViewUtils.showBindingRoot(viewBinding.layoutLoadMore)
    }

    override fun showNoLoadMore() {
        super.showNoLoadMore()
    }

    /**
     * 初始化监听
     */
    private fun bindClickListeners() {
        viewBinding.ivBack.setOnClickListener { view: View? -> finish() }
        viewBinding.ivSearch.setOnClickListener { view: View? ->
            AloneFragmentActivity.with(this@CategoryActivity).start(SearchFragment2::class.java, false)
        }
    }

    override fun onClickItem(view: View, model: BaseModel) {
        openPlayerDetail(this, model, ScreenRoute.Category)
    }

    override fun onClickFavoriteItem(view: View, model: BaseModel) {
        super.onClickFavoriteItem(view, model)
    }

    private fun loadNativeAd() {
        // Nothing is requested while a marker is already in the list, while nativeAdLoading is
        // set, for subscribers, with banners disabled, in revision review, or with an empty unit
        // id.
        if (nativeAdInserted || nativeAdLoading) return
        if (adViewReady || !AdUtils.isBannerEnabled()) {
            return
        }
        if (App.getInstance().isRevisionReviewEnabled) return
        val adUnitId = RemoteConfigHelper.getInstance().nativeAdUnitId
        if (adUnitId.isEmpty()) return
        nativeAdManager.loadAd(adUnitId, object : NativeAdCallback {
            override fun onNativeAdReady(

                nativeAd: com.google.android.gms.ads.nativead.NativeAd
            ) {
                // The state is checked again because the ad may arrive after a subscription change
                // or after another ad was already inserted.
                if (!nativeAdInserted && !adViewReady) {
                    nativeAdInserted = true
                    adapter.setNativeAd(nativeAd)
                    // With an empty adapter nothing is inserted here; the observer adds the marker
                    // when the next first page arrives.
                    if (adapter.itemCount > 0) {
                        val nativeAdsItem = MovieInfo()
                        nativeAdsItem.isNativeAds = true
                        adapter.insertItem(4, nativeAdsItem)
                    }
                }
            }

            override fun onAdLoaded() {
                nativeAdLoading = false
            }

            override fun onAdFailedToLoad() {
                // Clearing both flags lets the next onResume try again.
                adapter.setNativeAd(null)
                nativeAdLoading = false
                nativeAdInserted = false
            }

            override fun onAdClosed() {
                // Clearing the flag allows loadNativeAd to request a new ad on a later resume.
                nativeAdInserted = false
            }

            override fun onAdHidden() {
                nativeAdInserted = false
            }

            override fun release() {
                nativeAdLoading = true
            }

            override fun getPlacement(): String {
                return "Category"
            }

        })
    }

}
