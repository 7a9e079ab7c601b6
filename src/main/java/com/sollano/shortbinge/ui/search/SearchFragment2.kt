/*
 * Drives a search screen. With an empty field it stacks recent searches at position 0, explore
 * results at position 0 or 1, and a trending title with trending entries plus an optional native
 * ad slot. While text is present it shows movie results from the view model instead. Typed text
 * reaches the view model through a main-looper Handler message, while the IME search action and
 * keyword clicks call search directly. LiveData observers edit adapter.dataList in place with
 * fine-grained notify calls, so each insert checks the section type already at the slot it
 * expects.
 */
package com.sollano.shortbinge.ui.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.Explore
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.SearchAdapterListener
import com.sollano.shortbinge.interfaces.listener.SearchNavigator
import com.sollano.shortbinge.ui.category.CategoryActivity
import app.adapter5.SearchAdapter as SearchResultsAdapter
import app.ads3.AdUtils
import app.ads3.NativeAdCallback
import app.ads3.NativeAdController
import app.base.BaseFragment2
import app.binding.FragmentSearchBinding
import app.binding.LayoutEmptyCommonBinding
import app.util.AppKeys
import app.util.AppUtils2
import app.util.ScreenRoute
import app.util.ViewUtils
import app.decoration.DividerDecoration

class SearchFragment2 : BaseFragment2<FragmentSearchBinding, SearchViewModel>(), TextWatcher,
    SearchAdapterListener, SearchNavigator {

    /**
     * Query last submitted through the IME search action. Pressing search again on the same
     * trimmed text is ignored, so it does not re-query.
     */
    private var lastQuery: String? = null

    /**
     * Set by an IME submit and reset on every text change. clickItemSearch saves a recent search
     * only while this is false, that is, for results reached by typing.
     */
    private var submittedSearch: Boolean = false

    /**
     * Read again in every onResume. When true, no ad is requested and any ad already on the
     * adapter is dropped.
     */
    private var isVip = false
    /**
     * Set only by the callback's release() and cleared by onAdLoaded or onAdFailedToLoad.
     * loadNativeAd returns early while it is true.
     */
    private var adLoading = false
    /**
     * Set once an ad has been handed to the adapter. It blocks further loads until the ad is
     * hidden or closed, or a load fails.
     */
    private var adReady = false
    /**
     * Lazy, so the Handler is first created on the first non-empty or empty text change. It keeps
     * a strong reference to this fragment.
     */
    private val messageHandler: Handler by lazy { createMessageHandler() }

    /**
     * Stays null until a non-empty trending emission arrives. A later empty emission clears the
     * list but leaves it non-null.
     */
    private var trendingList: ArrayList<Any>? = null

    /**
     * One shared instance is reused. Observers replace its data and reinsert this same object, and
     * the type-0 check at position 0 decides between inserting and refreshing.
     */
    private val recentSearchItem: SearchModel2 by lazy { createRecentSearchItem() }

    private val resultsItem: SearchModel2 by lazy { createResultsItem() }

    private val pendingResults = ArrayList<Any>()

    private val adapter: SearchResultsAdapter by lazy { createAdapter() }

    private val adLoader: NativeAdController by lazy { createAdLoader() }


    private fun createMessageHandler(): Handler {
        return SearchHandler(this, Looper.getMainLooper())
    }

    // Section type 0: recent searches
    private fun createRecentSearchItem(): SearchModel2 {
        return SearchModel2(0)
    }

    // Section type 1: explore results
    private fun createResultsItem(): SearchModel2 {
        return SearchModel2(1)
    }

    private fun createAdapter(): SearchResultsAdapter {
        return SearchResultsAdapter(this)
    }

    private fun createAdLoader(): NativeAdController {
        return NativeAdController()
    }

    override fun createBinding(): FragmentSearchBinding {
        return FragmentSearchBinding.inflate(layoutInflater)
    }

    override fun initData() {
        val arguments = arguments
        if (arguments != null) {
            // A non-empty "_key_data" argument replaces the layout's hint; otherwise the layout's
            // own hint stays.
            val hint: CharSequence? = arguments.getString("_key_data")
            if (!hint.isNullOrEmpty()) {
                binding.edtSearch.hint = hint
            }
        }
        // Removed in onDestroyView. clickContentSearch also detaches it briefly around setText.
        binding.edtSearch.addTextChangedListener(this)
    }

    override fun initView() {
        // Inflated with attachToRoot false so that setEmptyView adds it, centered through the
        // RelativeLayout rule below.
        val emptyBinding = LayoutEmptyCommonBinding.inflate(
            layoutInflater, binding.multiStatusView, false
        )
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        emptyBinding.apply {
            icEmpty.setImageResource(R.drawable.ic_empty_search)
            tvEmpty.setText(R.string.seem_can_not_any_film)
        }

        binding.multiStatusView.setEmptyView(emptyBinding.root, layoutParams, false)
        binding.multiStatusView.showLoading()

        // Set before loadData at the end of initView, so the view model's loading callbacks reach
        // this fragment.
        viewModel.setNavigator(this)
        binding.rvContent.apply {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
            adapter = this@SearchFragment2.adapter
            addItemDecoration(DividerDecoration(SizeUtils.dp2px(16f)))
            addOnScrollListener(viewModel.loadMoreTrigger)
        }

        // Observe recent searches from ViewModel
        viewModel.recentSearchesData.observe(viewLifecycleOwner) { recentSearches ->
            if (!recentSearches.isNullOrEmpty()) {
                recentSearchItem.data = recentSearches
                // While text is present the list is left alone. The data stays on
                // recentSearchItem, and refreshSections inserts it once the field is cleared.
                if (!hasSearchText()) {
                    // Example: with [explore(type 1), trending...], position 0 is not type 0, so
                    // the recent section is inserted there and explore shifts to 1. If position 0
                    // already holds it, only that row is refreshed.
                    if (this.adapter.dataList.isEmpty() || (adapter.dataList[0] as SearchModel2).type != 0) {
                        this.adapter.dataList.add(0, recentSearchItem)
                        this.adapter.notifyItemInserted(0)
                        binding.multiStatusView.showContent()
                    } else {
                        this.adapter.notifyItemChanged(0)
                    }
                }
            }
        }

        // Observe explore list from ViewModel
        viewModel.explore.observe(viewLifecycleOwner) { explores ->
            binding.multiStatusView.showContent()
            // An empty emission keeps the previous explore data on resultsItem.
            if (!explores.isNullOrEmpty()) {
                resultsItem.data = explores
            }

            // Explore goes to position 1 below recent searches when those exist, otherwise to
            // position 0. Each branch inserts only when that slot does not already hold a type-1
            // section.
            if (recentSearchItem.data != null) {
                if (!hasSearchText() && (adapter.dataList.size == 1 || (adapter.items.size >= 2 && (adapter.items[1] as SearchModel2).type != 1))) {
                    this.adapter.dataList.add(1, resultsItem)
                    this.adapter.notifyItemInserted(1)
                }
            } else if (!hasSearchText() && (adapter.dataList.isEmpty() || (adapter.items.isNotEmpty() && (adapter.items[0] as SearchModel2).type != 1))) {
                this.adapter.dataList.add(0, resultsItem)
                this.adapter.notifyItemInserted(0)
            }
        }

        // Observe trending list from ViewModel
        viewModel.trending.observe(viewLifecycleOwner) { trendingData ->
             if (CollectionUtils.isEmpty(trendingData)) {
                trendingList?.clear()
            } else {
                 // Stored as the same list object the LiveData emitted, through an unchecked cast.
                 trendingList = trendingData as ArrayList<Any>?
             }
             // The trending block is appended after whatever the list already holds, so it follows
             // the recent and explore sections.
             addTrendingSection()
             if (adapter.itemCount == 0) {
                 binding.multiStatusView.showEmpty()
             } else {
                 binding.multiStatusView.showContent()
             }
        }

        // Observe search results from ViewModel: page 0 replaces the list, later pages are appended
        viewModel.searchResultsData.observe(viewLifecycleOwner) { movieList ->
            ViewUtils.hideBindingRoot(binding.layoutLoadMore)
            // Captured before the update and used as the insertion start for an appended page.
            // Example: 20 rows plus a page of 10 gives notifyItemRangeInserted(20, 10).
            val previousCount = this.adapter.itemCount
            if (previousCount == 0) {
                binding.rvContent.scrollToPosition(0)
            }
            if (viewModel.page == 0) {
                this.adapter.updateItemsDirect(movieList)
            } else {
                if (movieList != null) {
                    this.adapter.dataList.addAll(movieList)
                    this.adapter.notifyItemRangeInserted(previousCount, movieList.size)
                }
            }

            if (adapter.itemCount == 0) {
                binding.multiStatusView.showEmpty()
            } else {
                binding.multiStatusView.showContent()
            }
        }
        binding.edtSearch.requestFocus()
        binding.edtSearch.postDelayed({
            if (binding.edtSearch != null) ViewUtils.showKeyboard(binding.edtSearch)
        }, 500)
        // Touching the list hides the keyboard. Returning false lets the RecyclerView still handle
        // the touch for scrolling and clicks.
        binding.rvContent.setOnTouchListener { _: View?, _: MotionEvent? ->
            ViewUtils.hideKeyboard(binding.edtSearch)
            false
        }

        binding.edtSearch.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && getSearchText() != lastQuery) {
                submittedSearch = true
                pendingResults.clear()
                adapter.notifyDataSetChanged()
                // Blank text still records lastQuery as an empty string but sends no request.
                if (hasSearchText()) {
                    viewModel.search(getSearchText(), true)
                }
                lastQuery = getSearchText()
                return@setOnEditorActionListener true
            }
            false
        }

        binding.multiStatusView.showLoading()
        viewModel.loadData()

        binding.icBack.setOnClickListener {
            ViewUtils.hideKeyboard(binding.edtSearch)
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        // Clearing goes through onTextChanged with empty text, which resets the search and
        // restores the sections.
        binding.icClear.setOnClickListener { binding.edtSearch.setText("") }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        submittedSearch = false
        // Empties the list while the view model holds no search results, so sections are not mixed
        // with incoming results.
        if (!viewModel.searchResultsData.value.orEmpty().isNotEmpty()) {
            clearAdapter()
        }
        // For empty text, any queued message 1 is removed so a pending search cannot run after the
        // field was cleared. The sections are then rebuilt from the stored data.
        if (TextUtils.isEmpty(s)) {
            ViewUtils.hide(binding.icClear)
            clearAdapter()
            viewModel.resetSearch()
            ViewUtils.hideBindingRoot(binding.layoutLoadMore)
            messageHandler.removeMessages(1)

            // Restore recent searches and trending if we cleared text
            refreshSections()
        } else {
            ViewUtils.show(binding.icClear)
            messageHandler.removeMessages(1)
            // Replacing the queued message means several edits made before the looper runs it
            // produce one search using the text current at that time.
            messageHandler.sendEmptyMessageDelayed(1, 0)
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    private fun clearAdapter() {
        this.adapter.clearItems()
        this.adapter.notifyDataSetChanged()
    }

    fun getSearchText(): String {
        // Trimmed; an empty string when the field has no text.
        return binding.edtSearch.text?.trim()?.toString() ?: ""
    }

    fun hasSearchText(): Boolean {
        // Whitespace-only input counts as no search text.
        return !this.binding.edtSearch.text?.trim().isNullOrEmpty()
    }

    // ------------------------------------------------------------------------
    // Ads
    // ------------------------------------------------------------------------

    override fun onResume() {
        super.onResume()
        // Re-read on each resume, so a subscription change made elsewhere takes effect when the
        // screen returns.
        isVip = UserSession.getInstance().isSubscribed()
        if (isVip) {
            adReady = false
            adapter.nativeAd = null
        } else {
            loadNativeAd()
        }
    }

    private fun loadNativeAd() {
        if (adReady || adLoading || isVip) return
        if (!AdUtils.isBannerEnabled() || App.getInstance().isRevisionReviewEnabled) return
        val adUnitId = RemoteConfigHelper.getInstance().nativeAdUnitId
        // No request is made without an ad unit ID from remote config.
        if (adUnitId.isEmpty()) return
        adLoader.loadAd(adUnitId, object : NativeAdCallback {
            override fun getPlacement(): String = "Search"
            override fun onAdLoaded() {
                adLoading = false
            }

            override fun onNativeAdReady(ad: NativeAd) {
                // A second ad, or one arriving after the user became a subscriber, is ignored.
                if (adReady || isVip) return
                adReady = true
                // adReady is set before this liveness check. An ad arriving after the view is gone
                // still blocks further loads until the ad is hidden or closed, or a load fails.
                if (!isAlive) return
                val wasEmpty = adapter.nativeAd == null
                adapter.nativeAd = ad
                // The trending block is built with or without the ad slot. On the first ad with an
                // empty field, the list is rebuilt so the type-5 slot is inserted.
                if (wasEmpty && !hasSearchText()) {
                    clearAdapter()
                    refreshSections()
                }
            }

            override fun onAdFailedToLoad() {
                adLoading = false
                adReady = false
                if (!isAlive) return
                adapter.nativeAd = null
                adapter.notifyDataSetChanged()
            }

            override fun onAdHidden() { adReady = false }
            override fun onAdClosed() { adReady = false }
            // Marks loading as in progress, so loadNativeAd does nothing until onAdLoaded or
            // onAdFailedToLoad clears the flag.
            override fun release() { adLoading = true }
        })
    }

    /**
     * Handles clicks from the adapter. Can be either:
     * 1. An Explore object (a category/browse item), which opens the category screen
     * 2. A String keyword (from the recent/trending list), which fills the EditText and starts a search
     */
    override fun clickContentSearch(content: Any?) {
        if (content is Explore) {
            // Clicked on a Category or Browse item
            val bundle = Bundle()
            val appKeys = AppKeys.instance
            // CategoryActivity receives the explore id, type 2, the name as title, and a flag to
            // hide its search.
            bundle.putLong(appKeys.idKey, content.id)
            bundle.putLong(appKeys.typeKey, 2)
            bundle.putString(appKeys.titleKey, content.name)
            bundle.putBoolean("hide_search", true)
            ActivityUtils.startActivity(bundle, CategoryActivity::class.java)
        } else {
            // Clicked a trending or recent keyword string item
            this.clearAdapter()
            val keyword = if (content is String) {
                content
            } else {
                (content as Explore).name
            }
            // Detached so setText does not trigger onTextChanged, which would clear the list and
            // post a second search with false. It is re-added right after.
            binding.edtSearch.removeTextChangedListener(this)
            binding.edtSearch.setText(keyword)
            binding.edtSearch.setSelection(keyword.length)
            viewModel.search(keyword, true)
            binding.edtSearch.addTextChangedListener(this)
            ViewUtils.show(binding.icClear)
        }
    }

    override fun clickItemSearch(item: Any?) {
        if (item is SearchModel2 && item.data is MovieInfo) {
            // Only the listed fields are copied into a fresh MovieInfo; every other field keeps
            // MovieInfo()'s defaults. clonedMovie stays null if copying throws, and that null is
            // still passed to openPlayerDetail.
            var clonedMovie: MovieInfo? = null
            try {
                val movie = item.data as? MovieInfo
                if (movie != null) {
                    clonedMovie = MovieInfo().apply {
                        filmId = movie.filmId
                        filmName = movie.filmName
                        filmDesc = movie.filmDesc
                        filmImage = movie.filmImage
                        totalChapter = movie.totalChapter
                        totalView = movie.totalView
                        totalSave = movie.totalSave
                        listCate = movie.listCate
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Saves the movie name as a recent search only for results reached by typing, not
            // after an IME submit, and never for an empty name.
            if (hasSearchText() && !submittedSearch) {
                val movieName = clonedMovie?.filmName ?: ""
                if (movieName.isNotEmpty()) {
                    viewModel.saveRecentSearch(movieName)
                }
            }

            AppUtils2.openPlayerDetail(activity, clonedMovie, ScreenRoute.Search, false)
        }
    }

    override fun clearRecentSearch() {
        // Clearing data stops refreshSections from reinserting the section until the observer
        // delivers new recent searches. The removal assumes the recent section sits at position 0.
        recentSearchItem.data = null
        adapter.dataList.removeAt(0)
        adapter.notifyItemRemoved(0)
        viewModel.clearRecentSearches()
    }

    override fun retryLoadData() {
    }

    override fun onLoadingData() {
        // The full-screen loader appears only on an empty list, so paging keeps the current rows
        // visible.
        if (adapter.itemCount == 0) binding.multiStatusView.showLoading()
    }

    override fun onLoadedSuccess() {
        binding.multiStatusView.showContent()
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
    }

    override fun onLoadedFailure() {
        // An error replaces the screen only when there is nothing to show.
        if (adapter.itemCount == 0) binding.multiStatusView.showError()
    }

    override fun onLoadedNoNetwork() {
        // With an empty field, no-network is shown only when there is neither trending nor explore
        // data. While searching, it is always shown.
        if (!hasSearchText()) {
            if (trendingList.isNullOrEmpty()) {
                if (resultsItem.data != null && (resultsItem.data as ArrayList<*>).isNotEmpty()) {
                    return
                }
                binding.multiStatusView.showNoNetwork()
            }
        } else {
            binding.multiStatusView.showNoNetwork()
        }
    }

    override fun onLoadedNoData() {
        if (adapter.itemCount == 0) binding.multiStatusView.showEmpty()
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
    }

    override fun onLoadMoreData() {
        // Hidden again by the results observer, onLoadedSuccess and onLoadedNoData.
        ViewUtils.showBindingRoot(binding.layoutLoadMore)
    }

    override fun onLoadedTrendFailure() {
        // Handling failure of trending loading
        if (!hasSearchText() && adapter.itemCount == 0 && adapter.itemCount == 0) {
            binding.multiStatusView.showError()
        }
    }

    override fun noTrendingData() {
        if (!hasSearchText() && adapter.itemCount == 0 && adapter.itemCount == 0) {
            binding.multiStatusView.showEmpty()
        }
    }
    private fun refreshSections() {
        if (hasSearchText()) return

        // With neither trending nor explore data, nothing is inserted. The status view shows empty
        // or no-network depending on NetworkUtils.isConnected.
        if (!trendingList.isNullOrEmpty() || !(resultsItem.data as? ArrayList<*>).isNullOrEmpty()) {
            binding.multiStatusView.showContent()
        } else {
            if (NetworkUtils.isConnected()) binding.multiStatusView.showEmpty()
            else binding.multiStatusView.showNoNetwork()
            return
        }

        if (recentSearchItem.data != null && !hasSearchText()) {
            // Same placement rules as the observers in initView: recent at 0, explore at 1 below
            // it or at 0 alone, trending appended last.
            if (adapter.dataList.isEmpty() || (adapter.dataList[0] as SearchModel2).type != 0) {
                adapter.dataList.add(0, recentSearchItem)
                adapter.notifyItemInserted(0)
            }
        }

        if (resultsItem.data != null && (resultsItem.data as ArrayList<*>).isNotEmpty()) {
            if (recentSearchItem.data != null) {
                if (!hasSearchText() && (adapter.dataList.size == 1 || (adapter.items.isNotEmpty() && (adapter.items[1] as SearchModel2).type != 1))) {
                    adapter.dataList.add(1, resultsItem)
                    adapter.notifyItemInserted(1)
                }
            } else {
                if (!hasSearchText() && (adapter.dataList.isEmpty() || (adapter.items.isNotEmpty() && (adapter.items[0] as SearchModel2).type != 1))) {
                    adapter.dataList.add(0, resultsItem)
                    adapter.notifyItemInserted(0)
                }
            }
        }

        addTrendingSection()
    }

    /**
     * Adds the Trending Section header and movies to the adapter.
     */
    private fun addTrendingSection() {
        // Add standard "Trending Now" title section if there is any trending data and not currently searching
        if (CollectionUtils.isNotEmpty(trendingList) && !hasSearchText()) {
            // Item count before the append, used as the start index for notifyItemRangeInserted.
            val countPrevious = adapter.itemCount
            val newData = ArrayList<Any>()
            // Section type 2: trending title
            val titleItem = SearchModel2(2)
            titleItem.data = getString(R.string.trending_now)
            newData.add(titleItem)
            newData.addAll(trendingList!!)

            // Section type 5: native ad slot
            if (adapter.nativeAd != null) {
                // The ad sits at index 3 of the block, after the title and two trending entries.
                // Example: title plus 5 entries gives 6 items, the ad goes in at 3, and 7 are
                // inserted. With title plus 2 entries (3 items) the ad is appended last.
                if (newData.size > 3) {
                    newData.add(3, SearchModel2(5))
                } else {
                    newData.add(SearchModel2(5))
                }
            }

            adapter.dataList.addAll(newData)
            adapter.notifyItemRangeInserted(countPrevious, newData.size)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops text callbacks from reaching this fragment once its view is gone.
        binding.edtSearch.removeTextChangedListener(this)
    }

    /**
     * Any message starts a search with false using the current trimmed text. If the field has
     * become blank by then, it only shows content.
     */
    private class SearchHandler(private val fragment: SearchFragment2, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (fragment.hasSearchText()) {
                fragment.viewModel.search(fragment.getSearchText(), false)
            } else {
                fragment.binding.multiStatusView.showContent()
            }
        }
    }

    companion object
}
