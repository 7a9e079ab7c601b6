/*
 * Hosts one movie category in a three-column grid backed by CategoryMovieViewModel. The fragment
 * reads its arguments, configures the view model and adapter, and renders the navigator callbacks
 * as loading, error, empty and load-more states. New first-page results replace the list, and
 * later pages are appended. The flags adShown, adRowAdded and adLoading are shared by updateList
 * and the native ad callbacks, so a single placeholder row, normally at index 3, is not inserted
 * twice. The ad request runs again on every onResume, but only passes its guards when no ad is
 * showing or loading.
 */
package app.category2

import android.content.Context
import android.view.View
import app.ads3.AdUtils
import app.ads3.NativeAdCallback
import app.ads3.NativeAdController
import app.base.BaseFragment2
import app.binding.FragmentCategoryBinding
import com.jalrolix.mocha.ui.GridSpacingDecoration
import app.util.AppKeys
import app.util.AppUtils2
import app.util.ViewUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.BaseModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.CategoryAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnTabHomeListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.widgets.recycler.CustomGridLayoutManager
import java.util.ArrayList

class CategoryFragment : BaseFragment2<FragmentCategoryBinding, CategoryMovieViewModel>(),
    RecyclerNavigator, CategoryAdapterListener {
    private val adapter: CategoryAdapter by lazy { CategoryAdapter(this) }
    /**
     * A single placeholder instance, flagged isNativeAds, is reused every time an ad row is
     * inserted.
     */
    private val adPlaceholder: MovieInfo by lazy {
        val info = MovieInfo()
        info.isNativeAds = true
        info
    }
    private val adLoader: NativeAdController by lazy {
        NativeAdController()
    }
    private var gridMode = false
    /**
     * True once an ad has been handed to the adapter. Close, hide and failure callbacks reset it.
     */
    private var adShown = false
    /**
     * Tracks whether the current list already contains the placeholder, so the ad callback does
     * not insert it again.
     */
    private var adRowAdded = false
    /**
     * Set by release() and cleared by onAdLoaded or onAdFailedToLoad. While it is true,
     * loadNativeAd returns early.
     */
    private var adLoading = false
    /**
     * These -1 defaults stay in place when the fragment has no arguments.
     */
    private var categoryType: Int = -1
    private var categoryId: Long = -1
    private var tabHomeListener: OnTabHomeListener? = null

    override fun createBinding(): FragmentCategoryBinding {
        return FragmentCategoryBinding.inflate(layoutInflater)
    }

    override fun initData() {
        val bundle = arguments
        if (bundle != null) {
            categoryType = bundle.getInt(AppKeys.instance.typeKey)
            categoryId = bundle.getLong(AppKeys.instance.idKey)
            // Grid mode applies only when the source argument equals 2. A missing key reads as 0,
            // which gives list mode.
            gridMode = 2 == bundle.getInt(AppKeys.instance.sourceKey)
        }
        // The adapter reads gridMode only when it creates holders, so the value is copied before
        // loading starts.
        adapter.gridMode = gridMode
        adapter.categoryId = categoryId
        viewModel.categoryType = categoryType
        viewModel.categoryId = categoryId
        viewModel.navigator = this
        // Observed with the fragment as lifecycle owner. Each emission goes through updateList,
        // which may insert the ad placeholder.
        viewModel.movies.observe(this
        ) { updateList(it) }
        // Load data
        viewModel.loadData()
        viewModel.refreshMovies()
    }

    override fun initView() {
        binding.swipeRefresh.setColorSchemeResources(
            R.color.colorPrimary
        )
        binding.swipeRefresh.setOnRefreshListener(viewModel.refreshListener)
        // Retry when click error view
        binding.multiStatusView.setOnRetryClickListener { retryLoadData() }
        // Setting for recycler view
        val recyclerView = binding.recyclerView
        // Existing layout managers and decorations are kept, so repeated setup does not replace
        // them or stack extra spacing.
        if (recyclerView.getLayoutManager() == null) {
            val layoutManager =
                CustomGridLayoutManager(
                    requireContext(),
                    3
                )
            recyclerView.setLayoutManager(layoutManager)
        }
        recyclerView.setHasFixedSize(true)
        if (recyclerView.getItemDecorationCount() <= 0) {
            val itemDecoration =
                GridSpacingDecoration(
                    3,
                    SizeUtils.dp2px(10.0f),
                    true
                )
            recyclerView.addItemDecoration(itemDecoration)
        }
        recyclerView.setAdapter(adapter)
        recyclerView.addOnScrollListener(viewModel.scrollListener)
    }

    override fun autoOffWipeRefresh() {
        // Hides the refresh spinner 800 ms later on the UI thread.
        ThreadUtils.runOnUiThreadDelayed({ this.stopRefreshing() }, 800)
    }

    private fun stopRefreshing() {
        // Skips the change once the fragment is no longer alive, because the binding may no longer
        // be valid.
        if (isAlive) binding.swipeRefresh.isRefreshing = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is OnTabHomeListener) tabHomeListener = parentFragment as OnTabHomeListener
    }

    override fun retryLoadData() {
        viewModel.retry()
    }

    override fun showLoadMore() {
        ViewUtils.showBindingRoot(binding.loadMore)
    }

    override fun showNoLoadMore() {
        super.showNoLoadMore()
    }

    override fun loadBegin() {
        // The full-screen loader appears only for the first page, and not during a
        // pull-to-refresh.
        if (!binding.swipeRefresh.isRefreshing && viewModel.isFirstPage) binding.multiStatusView.showLoading()
    }

    override fun loadFinished() {
        // Hide load more
        ViewUtils.hideBindingRoot(binding.loadMore)
        binding.multiStatusView.showContent()
    }

    override fun loadError() {
        ViewUtils.hideBindingRoot(binding.loadMore)
        // Errors and empty results on later pages only hide the load-more footer and keep the
        // current content.
        if (viewModel.isFirstPage) binding.multiStatusView.showError()
    }

    override fun loadEmpty() {
        // Hide load more
        ViewUtils.hideBindingRoot(binding.loadMore)
        if (viewModel.isFirstPage) binding.multiStatusView.showEmpty()
    }

    private fun updateList(result: ArrayList<MovieInfo>) {
        // On the first page, the placeholder goes at index 3 when more than 3 movies arrive.
        // Otherwise it is appended when at least one movie arrives. For example, 5 results put the
        // ad at index 3, 2 results put it at index 2, and 0 results give no ad row.
        if (viewModel.isFirstPage) {
            if (adShown) {
                if (result.size > 3) result.add(3, adPlaceholder)
                else if (result.size > 0) result.add(adPlaceholder)
            }
            // Records whether the placeholder was actually added, so a later onNativeAdReady does
            // not add a second one.
            adRowAdded = adShown && result.isNotEmpty()
            adapter.updateItemsDirect(result)
        } else adapter.addItems(ArrayList<Any?>(result))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. The guards in loadNativeAd stop repeat requests.
        loadNativeAd()
    }

    override fun onClickItem(view: View, model: BaseModel) {
        when (model) {
            is MovieInfo -> {
                // Only MovieInfo models open the detail screen, and nothing happens when the
                // fragment has no activity.
                val model1 = model as MovieInfo?
                activity?.let { AppUtils2.openMovieDetail(it, model1!!)
                }
            }
        }
    }

    override fun onClickFavoriteItem(view: View, model: BaseModel) {
        super.onClickFavoriteItem(view, model)
    }

    private fun loadNativeAd() {
        // Skips the request when an ad is already shown or loading, for VIP subscribers, when
        // banners are disabled, or when the review flag is on.
        if (adShown || adLoading || UserSession.instance.isVipSubscribed ||
            !AdUtils.isBannerEnabled() || App.instance.isRevisionReviewEnabled
        ) {
            return
        }
        val adUnitId: String = RemoteConfigHelper.instance.nativeAdUnitId
        // No request is made without a configured ad unit id.
        if (adUnitId.isEmpty()) return
        adLoader.loadAd(adUnitId, object : NativeAdCallback {
            override fun onAdLoaded() {
                adLoading = false
            }

            override fun getPlacement(): String
                = "Category"

            override fun onNativeAdReady(ad: NativeAd) {
                // The checks run again here because an ad or a VIP subscription may have arrived
                // since the request was made.
                if (adShown || UserSession.instance.isVipSubscribed) return
                adShown = true
                adapter.nativeAd = ad
                val count = adapter.itemCount
                // Uses the same position rules as updateList. For example, with 8 rows the
                // placeholder is inserted at index 3, with 2 rows it is appended, and with 0 rows
                // nothing is added until the first page arrives.
                if (!adRowAdded && count > 3) adapter.insertItem(3, adPlaceholder)
                else if (!adRowAdded && count > 0) adapter.addItem(adPlaceholder)
                // Stays false while the list is empty, so updateList can still add the row when
                // the first page arrives.
                adRowAdded = adRowAdded || count > 0
            }

            override fun onAdFailedToLoad() {
                // Clearing the ad leaves any placeholder row unfilled when it is bound.
                adapter.nativeAd = null
                adLoading = false
                adShown = false
            }

            override fun onAdClosed() {
                adShown = false
            }

            override fun onAdHidden() {
                adShown = false
            }

            override fun release() {
                // Keeps further loadNativeAd calls blocked until onAdLoaded or onAdFailedToLoad
                // clears the flag.
                adLoading = true
            }
        })
    }

}
