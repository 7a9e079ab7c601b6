/*
 * Drives the search screen. Before anything is typed, it shows an idle list built from two cached
 * sections and a trending block. Once the field holds text, it shows paged search results from the
 * view model. Observers on the view model put the idle sections into set adapter slots: history
 * first, then the recent section, then trending appended at the end. The results observer replaces
 * or appends result rows. Text changes go through a main-looper handler that runs one live search,
 * and the keyboard search action runs a submitted search. Navigator callbacks switch the
 * multi-status view between its states, and a native ad loaded on resume for non-subscribers adds
 * an ad row to the trending block.
 */
package com.sollano.halo.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.halotel.superapp.R
import com.sollano.halo.category.CategoryMovieActivity
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.data.api.response.Explore
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.SearchAdapterListener
import com.sollano.shortbinge.interfaces.listener.SearchNavigator
import com.sollano.shortbinge.ui.search.SearchModel2
import app.adapter5.SearchAdapter
import app.ads3.AdUtils
import app.ads3.NativeAdCallback
import app.ads3.NativeAdController
import app.base.BaseFragment2
import app.binding.FragmentSearchBinding
import app.binding.LayoutEmptyCommonBinding
import app.decoration.DividerDecoration
import app.util.AppKeys
import app.util.AppUtils2
import app.util.ViewUtils

class SearchFragment2 : BaseFragment2<FragmentSearchBinding, SearchViewModel>(), TextWatcher, SearchAdapterListener,
    SearchNavigator {
    /**
     * Trending rows from the view model, held by reference so the idle list can be rebuilt after
     * the adapter is cleared.
     */
    private var trendingList: ArrayList<Any>? = null
    /**
     * Trimmed text of the last keyboard search action; pressing search again with the same text is
     * ignored.
     */
    private var lastQuery: String? = null
    /**
     * True from a keyboard search action until the next text change; while true, opening a movie
     * does not save its name to history.
     */
    private var querySubmitted = false
    /**
     * Read from the user session on every resume; when true, no native ad is requested and any
     * held ad is dropped.
     */
    private var isVip = false
    /**
     * Set by the ad callback's release and cleared when loading ends or fails, so loadAd does not
     * start a second request meanwhile.
     */
    private var adLoading = false
    /**
     * Set once an ad is delivered and reset on close, hide, failure or subscription, which lets a
     * later resume load again.
     */
    private var adLoaded = false
    /**
     * Main-looper handler that runs the live search for typed text; message 1 is the only message
     * sent to it.
     */
    private val handler: Handler by lazy {
        SearchHandler(this, Looper.getMainLooper())
    }

    // Item types: 0 history header, 1 recent searches, 2 trending header, 5 native ad
    private val historyItem by lazy { SearchModel2(0) }
    /**
     * Row of type 1 filled by the explore observer; it goes to index 1 when a history row is
     * present, otherwise to index 0.
     */
    private val recentItem by lazy { SearchModel2(1) }
    /**
     * Cleared on each keyboard search action.
     */
    private val pendingItems = arrayListOf<Any>()
    private val adapter by lazy { SearchAdapter(this) }
    private val adManager by lazy { NativeAdController() }

    /**
     * Removes every row and redraws the whole list; callers that want the idle list back rebuild
     * it through onRequestContent.
     */
    private fun clearAdapter() {
        adapter.clearItems()
        adapter.notifyDataSetChanged()
    }

    override fun initData() {
        // A non-empty "_key_data" argument becomes the field's hint; the text watcher added next
        // is removed in onDestroyView.
        arguments?.getString("_key_data")?.takeIf { it.isNotEmpty() }?.also {
            binding.edtSearch.hint = it
        }
        binding.edtSearch.addTextChangedListener(this)
    }

    override fun initView() {
        // Empty-state view, centred in the multi-status view, shown whenever a state check finds
        // no rows.
        val w5 = LayoutEmptyCommonBinding.inflate(layoutInflater, binding.multiStatusView, false)
        val params = RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        w5.icEmpty.setImageResource(R.drawable.ic_empty_ranking)
        w5.tvEmpty.setText(R.string.label_seem_can_not_any_movie)
        binding.multiStatusView.setEmptyView(w5.root, params, false)
        binding.multiStatusView.showLoading()
        viewModel.setNavigator(this)
        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
            adapter = this@SearchFragment2.adapter
            addItemDecoration(DividerDecoration(SizeUtils.dp2px(16f)))
            // The view model's scroll listener decides when to fetch further result pages.
            addOnScrollListener(viewModel.loadMoreTrigger)
        }
        // Empty history is ignored, so the history row only leaves through clearRecentSearch.
        // While a query is present nothing changes; otherwise the row goes to index 0 unless row 0
        // is already history, in which case row 0 is just redrawn with the new data.
        viewModel.recentSearches.observe(viewLifecycleOwner) { historyList ->
            if (historyList.isNullOrEmpty()) return@observe
            historyItem.data = historyList
            when {
                hasQuery() -> return@observe
                adapter.dataList.isEmpty() || (adapter.dataList[0] as SearchModel2).type != 0 -> {
                    adapter.dataList.add(0, historyItem)
                    adapter.notifyItemInserted(0)
                    binding.multiStatusView.showContent()
                }
                else -> adapter.notifyItemChanged(0)
            }
        }
        // Non-empty data is stored in recentItem even when it cannot be shown now, so
        // onRequestContent can place it later.
        viewModel.explore.observe(viewLifecycleOwner) { recent ->
            binding.multiStatusView.showContent()
            if (!recent.isNullOrEmpty()) {
                recentItem.data = recent
            }
            if (historyItem.data != null) {
                if (hasQuery()) return@observe
                // Insertion at 1 happens when only the history row exists or row 1 is not a recent
                // row. For example, [history] gives size 1 and inserts; [history, trending header,
                // …] has type 2 at row 1 and inserts; [history, recent, …] returns.
                if (adapter.dataList.size != 1) {
                    if (adapter.items.size < 2 || (adapter.items[1] as SearchModel2).type == 1) return@observe
                }
                adapter.dataList.add(1, recentItem)
                adapter.notifyItemInserted(1)
            } else {
                when {
                    hasQuery() -> return@observe
                    // Without history, the recent row goes to index 0 if the list is empty or row
                    // 0 is not already a recent row.
                    adapter.dataList.isEmpty() || (adapter.items.isNotEmpty() && (adapter.items[0] as SearchModel2)
                        .type != 1) -> {
                        adapter.dataList.add(0, recentItem)
                        adapter.notifyItemInserted(0)
                    }
                    else -> return@observe
                }
            }
        }
        // An empty result clears the held list in place, otherwise the new list replaces it;
        // appendTrending then adds the block after whatever rows exist.
        viewModel.trending.observe(viewLifecycleOwner) { list ->
            if (CollectionUtils.isEmpty(list)) {
                trendingList?.clear()
            } else {
                this.trendingList = list as ArrayList<Any>?
            }
            appendTrending()
            if (adapter.itemCount == 0) binding.multiStatusView.showEmpty() else binding.multiStatusView.showContent()
        }
        // Page 0 replaces all rows with the result, while later pages append to them.
        viewModel.results.observe(viewLifecycleOwner) { result: ArrayList<SearchModel2>? ->
            ViewUtils.hideBindingRoot(binding.layoutLoadMore)
            // Count taken before any change so appended rows start at the old end: 20 rows plus 10
            // results calls notifyItemRangeInserted(20, 10).
            val dataSize = adapter.itemCount
            if (dataSize == 0) {
                binding.rvContent.scrollToPosition(0)
            }

            if (viewModel.page == 0) {
                adapter.updateItemsDirect(result)
            } else if (result != null) {
                adapter.dataList.addAll(result)
                adapter.notifyItemRangeInserted(dataSize, result.size)
            }
            if (adapter.itemCount == 0) {
                binding.multiStatusView.showEmpty()
            } else {
                binding.multiStatusView.showContent()
            }
        }

        binding.edtSearch.requestFocus()
        // The keyboard opens half a second after focus is requested, posted on the field itself.
        binding.edtSearch.postDelayed({
            binding.edtSearch?.let { ViewUtils.showKeyboard(it) }
        }, 500L)
        setupTouchEvent()
        setupEditorAction()
        binding.multiStatusView.showLoading()
        // Loading starts here; its data reaches the list only through the observers above.
        viewModel.loadData()
        setupOnClickListener()
    }

    /**
     * Rebuilds the idle list in the order history, recent, trending, and does nothing while a
     * query is present. With no trending rows and no recent data, it shows empty when connected or
     * no-network otherwise and adds no rows, even if history exists.
     */
    private fun onRequestContent() {
        if (hasQuery()) return
        if (CollectionUtils.isEmpty(trendingList)) {
            val hasHistory = recentItem.data != null && !CollectionUtils.isEmpty(recentItem.data as? ArrayList<*>)
            if (!hasHistory) {
                if (NetworkUtils.isConnected()) {
                    binding.multiStatusView.showEmpty()
                } else {
                    binding.multiStatusView.showNoNetwork()
                }
                return
            }
        }
        binding.multiStatusView.showContent()
        // Same guard as the history observer: insert at 0 only when row 0 is not already a history
        // row.
        if (historyItem.data != null && !hasQuery() &&
            (adapter.dataList.size == 0 || adapter.dataList.isNotEmpty() && (adapter.dataList[0] as SearchModel2).type != 0)
        ) {
            adapter.dataList.add(0, historyItem)
            adapter.notifyItemInserted(0)
        }
        // Recent goes in only when it has rows: at index 1 after history or at index 0 without it,
        // skipped when that index already holds a recent row.
        if (recentItem.data != null && (recentItem.data as ArrayList<*>).isNotEmpty()) {
            if (historyItem.data != null) {
                if (!hasQuery() &&
                    (adapter.dataList.size == 1 || adapter.items.isNotEmpty() && (adapter.items[1] as SearchModel2).type != 1)
                ) {
                    adapter.dataList.add(1, recentItem)
                    adapter.notifyItemInserted(1)
                }
            } else if (!hasQuery() &&
                (adapter.dataList.size == 0 || adapter.items.isNotEmpty() && (adapter.items[0] as SearchModel2).type != 1)
            ) {
                adapter.dataList.add(0, recentItem)
                adapter.notifyItemInserted(0)
            }
        }
        appendTrending()
    }

    /**
     * Other actions and a repeated query return false, leaving the keyboard's default handling.
     * lastQuery is stored even for blank text, so a blank submit runs no search and a second blank
     * submit returns early.
     */
    private fun setupEditorAction() {
        binding.edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val currentQuery = query
                if (currentQuery == lastQuery) {
                    return@setOnEditorActionListener false
                }
                querySubmitted = true
                pendingItems.clear()
                adapter.notifyDataSetChanged()
                if (hasQuery()) {
                    viewModel.search(query, true)
                }
                lastQuery = currentQuery
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun setupTouchEvent() {
        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // take clicks.
        binding.rvContent.setOnTouchListener { _, _ ->
            ViewUtils.hideKeyboard(binding.edtSearch)
            return@setOnTouchListener false
        }
    }

    private fun setupOnClickListener() {
        binding.icBack.setOnClickListener {
            ViewUtils.hideKeyboard(binding.edtSearch)
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.icClear.setOnClickListener {
            // Emptying the field goes through onTextChanged, which cancels the search and restores
            // the idle list.
            binding.edtSearch.setText("")
        }
    }

    /**
     * Appends a type 2 header and the trending rows at the end of the adapter. With an ad present,
     * the ad row goes at index 3 of the block, or at its end for three rows or fewer. For example,
     * five trending rows give header, t1, t2, ad, t3, t4, t5, which is seven rows inserted.
     */
    private fun appendTrending() {
        if (CollectionUtils.isNotEmpty(trendingList) && !hasQuery()) {
            val insertPosition = adapter.itemCount
            val uiList = arrayListOf<Any>()
            val headerModel = SearchModel2(2).apply {
                title = getString(R.string.trending_now)
            }
            uiList.add(headerModel)
            uiList.addAll(trendingList!!)
            if (adapter.nativeAd != null) {
                if (uiList.size > 3) uiList.add(3, SearchModel2(5)) else uiList.add(
                    SearchModel2(5)
                )
            }
            adapter.dataList.addAll(uiList)
            adapter.notifyItemRangeInserted(insertPosition, uiList.size)
        }
    }

    /**
     * Shows the empty state only when there is no query and no row; otherwise the current rows
     * stay.
     */
    override fun noTrendingData() {
        when {
            !hasQuery() && adapter.itemCount == 0 -> {
                when {
                    adapter.itemCount == 0 -> binding.multiStatusView.showEmpty()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.edtSearch.removeTextChangedListener(this)
    }

    /**
     * Load-more footer, hidden again by the results observer and the no-data and success
     * callbacks.
     */
    override fun onLoadMoreData() {
        ViewUtils.showBindingRoot(binding.layoutLoadMore)
    }

    /**
     * The error state shows only on an empty list, so rows from earlier pages stay visible after a
     * failed later page.
     */
    override fun onLoadedFailure() {
        if (adapter.itemCount == 0) {
            binding.multiStatusView.showError()
        }
    }

    override fun onLoadedNoData() {
        if (adapter.itemCount == 0) {
            binding.multiStatusView.showEmpty()
        }
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
    }

    /**
     * With a query this always shows no-network; without one, only when neither trending nor
     * recent data is held, so cached idle rows stay on screen.
     */
    override fun onLoadedNoNetwork() {
        if (!hasQuery()) {
            val hasTrending = !trendingList.isNullOrEmpty()
            val hasHistory = recentItem.data != null && (recentItem.data as ArrayList<*>).isNotEmpty()
            if (hasTrending || hasHistory) {
                return
            }
            binding.multiStatusView.showNoNetwork()
            return
        }
        binding.multiStatusView.showNoNetwork()
    }

    override fun onLoadedSuccess() {
        binding.multiStatusView.showContent()
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
    }

    /**
     * Error shows only when there is no query and the list is empty.
     */
    override fun onLoadedTrendFailure() {
        if (!hasQuery() && adapter.itemCount == 0) {
            when {
                adapter.itemCount == 0 -> binding.multiStatusView.showError()
                else -> return
            }
        }
    }

    override fun onLoadingData() {
        if (adapter.itemCount == 0) {
            binding.multiStatusView.showLoading()
        }
    }

    override fun retryLoadData() {
    }

    /**
     * Subscription is checked again on every resume: subscribers lose the ad, and others call
     * loadAd, whose guards stop duplicate requests.
     */
    override fun onResume() {
        super.onResume()
        isVip = UserSession.instance.isSubscribed()
        if (isVip) {
            adLoaded = false
            adapter.nativeAd = null
        } else {
            loadAd()
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Every edit clears querySubmitted. Rows are cleared here only when no results are held, so
     * shown results stay until a page-0 result replaces them. For empty text it cancels the
     * search, drops any pending message and rebuilds the idle list.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        querySubmitted = false
        if (viewModel.results.value.isNullOrEmpty()) clearAdapter()
        if (text.isNullOrEmpty()) {
            ViewUtils.hide(binding.icClear)
            clearAdapter()
            viewModel.cancelSearch()
            ViewUtils.hideBindingRoot(binding.layoutLoadMore)
            handler.removeMessages(1)
            onRequestContent()
        } else {
            ViewUtils.show(binding.icClear)
            // Removing pending message 1 before sending a new one keeps a single message queued,
            // so edits made before the looper runs produce one search with the latest text.
            handler.removeMessages(1)
            handler.sendEmptyMessageDelayed(1, 0L)
        }
    }

    override fun clearRecentSearch() {
        // Clearing the data stops onRequestContent from re-adding history; removing index 0 relies
        // on the history row being there.
        historyItem.data = null
        adapter.dataList.removeAt(0)
        adapter.notifyItemRemoved(0)
        viewModel.clearRecentSearches()
    }

    override fun clickContentSearch(content: Any?) {
        // Explore items open the category screen with their id, type 2, name as title and the
        // search bar hidden; other content is searched as text.
        if (content is Explore) {
            val bundle = Bundle()
            bundle.putLong(AppKeys.idKey, content.id)
            bundle.putLong(AppKeys.typeKey, 2)
            bundle.putString(AppKeys.titleKey, content.name)
            bundle.putBoolean("hide_search", true)
            ActivityUtils.startActivity(bundle, CategoryMovieActivity::class.java)
        } else {
            clearAdapter()
            val text = (content as? String) ?: (content as Explore).name
            // The watcher is detached while setting the text so onTextChanged neither clears the
            // rows nor queues a live search; the search with true is called directly instead.
            binding.edtSearch.removeTextChangedListener(this)
            binding.edtSearch.setText(text)
            binding.edtSearch.setSelection(text.length)
            viewModel.search(text, true)
            binding.edtSearch.addTextChangedListener(this)
            ViewUtils.show(binding.icClear)
        }
    }

    /**
     * Handles only SearchModel2 rows holding a MovieInfo, whose fields are copied into a new
     * MovieInfo for the detail screen. If copying throws, the trace is printed and null is passed.
     * The film name is saved to history only for a typed query not submitted with the keyboard.
     */
    override fun clickItemSearch(any: Any?) {
        if (any is SearchModel2 && any.data is MovieInfo) {
            var movieInfo: MovieInfo? = null
            try {
                (any.data as? MovieInfo)?.let {
                    movieInfo = MovieInfo().apply {
                        filmId = it.filmId
                        filmName = it.filmName
                        filmDesc = it.filmDesc
                        filmImage = it.filmImage
                        totalChapter = it.totalChapter
                        totalView = it.totalView
                        totalSave = it.totalSave
                        listCate = it.listCate
                        urlDetail = it.urlDetail
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (hasQuery() && !querySubmitted) {
                val filmName = movieInfo?.filmName.orEmpty()
                if (filmName.isNotEmpty()) viewModel.saveSearchHistory(filmName)
            }
            AppUtils2.openMovieDetail(activity, movieInfo)
        }
    }

    override fun createBinding(): FragmentSearchBinding {
        return FragmentSearchBinding.inflate(layoutInflater)
    }

    /**
     * Whitespace-only text counts as no query, so "  " keeps the idle list.
     */
    fun hasQuery(): Boolean {
        return !binding.edtSearch.text?.trim().isNullOrEmpty()
    }

    val query: String
        get() = binding.edtSearch.text?.trim()?.toString() ?: ""

    /**
     * Returns early when an ad is loaded or loading, for subscribers, when AdUtils disables
     * banners, during revision review, or when the remote ad unit id is empty.
     */
    private fun loadAd() {
        if (adLoaded || adLoading || isVip || !AdUtils.isBannerEnabled() || App.instance.isRevisionReviewEnabled()) return
        val adId = RemoteConfigHelper.instance.nativeAdUnitId
        if (adId.isEmpty()) return

        adManager.loadAd(adId, object : NativeAdCallback {
            override fun getPlacement() = "Search"

            override fun release() {
                adLoading = true
            }

            override fun onAdLoaded() {
                adLoading = false
            }

            // Only the first ad after a reset is used. adLoaded is set before the isAlive check,
            // so an ad arriving after the view is gone also blocks further deliveries.
            override fun onNativeAdReady(nativeAd: NativeAd) {
                if (adLoaded || isVip) return
                adLoaded = true
                if (!isAlive) return
                val isNew = adapter.nativeAd == null
                adapter.nativeAd = nativeAd
                // The list is rebuilt only when the ad is new, so appendTrending can insert the ad
                // row, and only while no query shows results. Swapping one ad for another keeps the rows.
                if (isNew && !hasQuery()) {
                    clearAdapter()
                    onRequestContent()
                }
            }

            override fun onAdClosed() {
                adLoaded = false
            }

            // Both flags are cleared so the next resume retries; with a live view the ad is
            // dropped from the adapter and the list redrawn.
            override fun onAdFailedToLoad() {
                adLoading = false
                adLoaded = false
                if (isAlive) {
                    adapter.nativeAd = null
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onAdHidden() {
                adLoaded = false
            }
        })
    }

    /**
     * Runs on the main looper and keeps a reference to the fragment. For any message it searches
     * with false when a query is present and otherwise shows content.
     */
    private class SearchHandler(
        private val fragment: SearchFragment2,
        looper: android.os.Looper
    ) : android.os.Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (fragment.hasQuery()) {
                fragment.viewModel.search(fragment.query, false)
            } else {
                fragment.binding.multiStatusView.showContent()
            }
        }
    }

    companion object
}
