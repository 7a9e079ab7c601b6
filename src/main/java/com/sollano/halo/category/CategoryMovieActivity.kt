/*
 * Shows a three-column grid of movies for the category given in the launching intent, with paging
 * and refresh handled by CategoryMovieViewModel and rows held in CategoryAdapter. The activity is
 * the view model's navigator, so the load callbacks switch the status view and load-more footer,
 * treating the first page differently from later pages. Ads are settled in onResume: a banner
 * loads unless the session is subscribed or banners are disabled, and a native ad is requested
 * only while unsubscribed. A ready native ad gets a placeholder item at grid index 4, and each
 * later first page reserves the same slot.
 */
package com.sollano.halo.category

import android.content.Intent
import android.view.View
import app.ads3.AdUtils
import app.ads3.BannerAdController
import app.ads3.BannerAdListener
import app.ads3.NativeAdCallback
import app.ads3.NativeAdController
import app.binding.ActivityCategoryBinding
import app.category2.CategoryMovieViewModel
import app.category3.CategoryAdapter
import com.jalrolix.mocha.ui.GridSpacingDecoration
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2 as AppUtils
import app.util.hide
import app.util.hideRoot as hideLayout
import app.util.showRoot as showLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.halotel.superapp.R
import com.sollano.halo.search.SearchFragment2
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.BaseModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.CategoryAdapterListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.widgets.recycler.CustomGridLayoutManager

class CategoryMovieActivity :
  BaseActivity<ActivityCategoryBinding, CategoryMovieViewModel>(),
  RecyclerNavigator,
  CategoryAdapterListener {

  private val adapter by lazy { CategoryAdapter(this) }

  /**
   * Left at these defaults when the intent has no extras; a missing key in a present bundle gives
   * 0 instead.
   */
  private var categoryId = -1
  private var contentId = -1L
  private var title: String = ""

  private val adLoader by lazy { BannerAdController(this) }
  /**
   * Set true only in onBannerLoaded, so onResume resumes an existing banner instead of loading a
   * new one.
   */
  private var adViewLoaded = false
  /**
   * Holds the subscription flag last passed to initAdView rather than banner visibility; while
   * true, native ads are not requested or accepted.
   */
  private var adViewShown = false
  private val nativeAdLoader by lazy { NativeAdController() }
  /**
   * Blocks new native requests while true; set by the release callback and cleared by onAdLoaded
   * or a failure.
   */
  private var nativeAdLoading = false
  /**
   * True once an ad is handed to the adapter; it also decides whether a first page gets a
   * placeholder row.
   */
  private var nativeAdShown = false

  override fun createBinding(): ActivityCategoryBinding {
    return ActivityCategoryBinding.inflate(layoutInflater)
  }

  override fun autoOffWipeRefresh() {
    // Clears the pull-to-refresh spinner 800 ms later on the UI thread; stopRefreshing skips it if
    // the activity is gone.
    ThreadUtils.runOnUiThreadDelayed({ stopRefreshing() }, 800)
  }

  override fun initData(
    intent: Intent?,
    isNewIntent: Boolean
  ) {
    super.initData(intent, isNewIntent)

    val bundle = intent?.extras
    if (bundle != null) {
      categoryId = bundle.getInt(AppKeys.typeKey)
      contentId = bundle.getLong(AppKeys.idKey)
      title = bundle.getString(AppKeys.titleKey, "")
      if (bundle != null && bundle.getBoolean("hide_search")) {
        // INVISIBLE keeps the icon's space, so the title layout does not shift.
        binding.ivSearch.visibility = View.INVISIBLE
      }
    }
    binding.txtTitle.text = title

    viewModel.categoryType = categoryId
    viewModel.categoryId = contentId
    viewModel.setNavigator(this)
    viewModel.movies.observe(this) { list ->
      if (viewModel.isFirstPage()) {
        // Reserve a slot for the native ad at position 4, or at the end of a short list
        if (nativeAdShown) {
          // With 10 movies the placeholder is inserted at index 4, becoming the fifth cell; with 3
          // it is appended at index 3; an empty list gets none.
          if (list.size > 4) {
            list.add(4, MovieInfo().apply { isNativeAds = true })
          } else if (list.size > 0) {
            list.add(MovieInfo().apply { isNativeAds = true })
          }
        }
        adapter.updateItemsDirect(list)
      } else {
        // Later pages are appended without a placeholder, so only one native slot exists per list.
        adapter.addItems(list as ArrayList<Any?>)
      }
    }
    // The navigator is set first so load callbacks from loadData reach this activity.
    viewModel.start()
    viewModel.loadData()
  }

  override fun initView() {
    binding.ivBack.setOnClickListener(this::onBackClicked)
    binding.ivSearch.setOnClickListener(this::onSearchClicked)
    binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
    binding.swipeRefresh.setOnRefreshListener(viewModel.refreshListener)
    binding.multiStatusView.setOnRetryClickListener(this::onRetryClicked)
    val recyclerView = binding.recyclerView
    // Guards keep a second initView from replacing the layout manager or stacking spacing
    // decorations.
    if (recyclerView.layoutManager == null) {
      recyclerView.layoutManager = CustomGridLayoutManager(this, 3)
    }
    recyclerView.setHasFixedSize(true)
    if (recyclerView.itemDecorationCount <= 0) {
      recyclerView.addItemDecoration(GridSpacingDecoration(3, SizeUtils.dp2px(10F), true))
    }
    recyclerView.adapter = adapter
    recyclerView.addOnScrollListener(viewModel.scrollListener)
  }

  override fun loadBegin() {
    // The full-screen loader appears only for a first-page load not started by pull-to-refresh, so
    // two indicators never show together.
    if (!binding.swipeRefresh.isRefreshing &&
      viewModel.isFirstPage()
    ) {
      binding.multiStatusView.showLoading()
    }
  }

  override fun loadEmpty() {
    binding.layoutLoadMore.hideLayout()
    if (viewModel.isFirstPage()) {
      binding.multiStatusView.showEmpty()
    }
  }

  override fun loadError() {
    binding.layoutLoadMore.hideLayout()
    if (viewModel.isFirstPage()) {
      binding.multiStatusView.showError()
    }
  }

  override fun loadFinished() {
    binding.layoutLoadMore.hideLayout()
    binding.multiStatusView.showContent()
  }

  override fun onClickFavoriteItem(
    view: View,
    model: BaseModel
  ) {
    super.onClickFavoriteItem(view, model)
  }

  override fun onClickItem(
    view: View,
    model: BaseModel
  ) {
    if (model is MovieInfo) {
      AppUtils.openMovieDetail(this, model)
    }
  }

  override fun onDestroy() {
    adViewLoaded = false
    // The banner is destroyed before the superclass tears the activity down.
    adLoader.destroy()
    super.onDestroy()
  }

  override fun onPause() {
    adLoader.pause()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    // Example: first resume while unsubscribed, flag false equals false and nothing is loaded, so
    // the last branch loads a banner; after the user subscribes, the mismatch re-inits and hides
    // it.
    if (adViewShown != UserSession.instance.isSubscribed()) {
      initAdView(UserSession.instance.isSubscribed())
    } else if (adViewShown || adViewLoaded) {
      // Unchanged and subscribed falls here too but does nothing, since no banner was loaded.
      if (adViewLoaded) adLoader.resume()
    } else {
      initAdView(UserSession.instance.isSubscribed())
    }
    if (!adViewShown) {
      loadNativeAd()
    }
  }

  override fun retryLoadData() {
    viewModel.retry()
  }

  override fun setTheme() {
    applyDefaultTheme()
  }

  override fun showLoadMore() {
    binding.layoutLoadMore.showLayout()
  }

  override fun showNoLoadMore() {
    super.showNoLoadMore()
  }

  private fun initAdView(isSub: Boolean) {
    adViewShown = isSub
    AppLog.debug("initAdView: $isSub")
    // Subscribed users and disabled banners both end with the controller destroyed, the container
    // hidden and the loaded flag cleared.
    if (isSub || !AdUtils.isBannerEnabled()) {
      adLoader.destroy()
      binding.layoutAd.hide()
      adViewLoaded = false
      return
    }
    adLoader.loadBanner(
      RemoteConfigHelper.instance.bannerAdUnitId, AdUtils.getAdaptiveBannerSize(),
      object :
        BannerAdListener {

        override fun getPlacement(): String {
          return "Category"
        }

        override fun onBannerLoaded(adView: AdView) {
          adLoader.show(binding.layoutAd)
          // Marked after show so onResume resumes this banner rather than reloading.
          adViewLoaded = true
        }

        override fun onAdFailedToLoad() {
          binding.layoutAd.hide()
        }
      })
  }

  private fun loadNativeAd() {
    // No request while one is shown or pending, while subscribed, with banners disabled, or in
    // revision review mode.
    if (nativeAdShown ||
      nativeAdLoading ||
      adViewShown ||
      !AdUtils.isBannerEnabled() ||
      App.instance.isRevisionReviewEnabled
    ) {
      return
    }
    val adUnitId = RemoteConfigHelper.instance.nativeAdUnitId
    // An empty unit id from remote config means native ads are off.
    if (adUnitId.isEmpty()) {
      return
    }
    nativeAdLoader.loadAd(adUnitId, object : NativeAdCallback {

      override fun getPlacement(): String {
        return "Category"
      }

      override fun onAdFailedToLoad() {
        adapter.setNativeAd(null)
        nativeAdLoading = false
        nativeAdShown = false
      }

      override fun onNativeAdReady(nativeAd: NativeAd) {
        // Drops an ad that arrives after another was shown or after the user subscribed.
        if (nativeAdShown || adViewShown) {
          return
        }
        nativeAdShown = true
        adapter.setNativeAd(nativeAd)
        // An empty adapter gets no placeholder now; the next first page adds it in the observer.
        if (adapter.itemCount > 0) {
          adapter.insertItem(4, MovieInfo().apply { isNativeAds = true })
        }
      }

      override fun onAdLoaded() {
        nativeAdLoading = false
      }

      override fun onAdClosed() {
        // Clearing the flag lets the next onResume request a fresh native ad.
        nativeAdShown = false
      }

      override fun onAdHidden() {
        nativeAdShown = false
      }

      override fun release() {
        nativeAdLoading = true
      }
    })
  }

  private fun stopRefreshing() {
    if (isAlive()) {
      binding.swipeRefresh.isRefreshing = false
    }
  }

  private fun onBackClicked(view: View) {
    finish()
  }

  private fun onRetryClicked(view: View) {
    retryLoadData()
  }

  private fun onSearchClicked(view: View) {
    AloneFragmentActivity.from(this).launch(SearchFragment2::class.java, false)
  }
}
