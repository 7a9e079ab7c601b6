/*
 * Shows the user's watch history as a paged RecyclerView list, with a selection mode for deleting
 * entries and an optional banner ad. The view model loads pages and reports back through the
 * navigator callbacks: loadBegin, loadFinished, addOrRemoveFromMyList, removeItemsSuccess and
 * others. LiveData delivers each page to onHistoryChanged, which replaces the list on the first
 * page and appends to it on later pages. Selection is held in two places that must stay in step:
 * the isSelect flag on each model, and the selectedItems list. Entering selection mode disables
 * pull-to-refresh and detaches the load-more scroll listener, and leaving it restores both. When
 * the host is MainActivity the remove controls are delegated to it; otherwise the fragment slides
 * its own select and remove bars in and out.
 */
package history

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdUtils
import app.ads3.BannerAdController
import app.ads3.BannerAdListener
import app.base.BaseOptionsFragment
import app.binding.FragmentWatchHistoryBinding
import app.binding.LayoutEmptyCommonBinding
import app.decoration.DividerDecoration
import app.ui.dialog.DialogAction
import app.ui.dialog.MessageDialog
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2
import app.util.visibleHoldersFlow
import app.util.hide
import app.util.hideRoot
import app.util.show
import app.util.showRoot
import app.util.slideIn
import app.util.slideOut
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.ads.AdView
import com.halotel.superapp.R
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.eventBus.DataStateMyListEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateLastWatchedEvent
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.WatchHistoryNavigator
import com.sollano.shortbinge.ui.MainActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Receives row clicks and save-toggle taps as MyListAdapter.Listener, and the view model's load,
 * save and delete results as WatchHistoryNavigator.
 */
class WatchHistoryFragment :
    BaseOptionsFragment<FragmentWatchHistoryBinding, WatchHistoryViewModel>(),
    MyListAdapter.Listener,
    WatchHistoryNavigator {
    private val adapter = lazy { createAdapter(this) }

    /**
     * Built lazily because BannerAdController takes requireActivity(), so it must not be touched
     * before the fragment is attached.
     */
    private val adManager = lazy { createAdManager(this) }

    /**
     * Stays true until the first LiveData delivery, so DataStateMyListEvent is posted once per
     * fragment instance.
     */
    private var firstLoad = true

    /**
     * Read from the arguments under AppKeys.titleKey. When true, the fragment shows its own action
     * bar, whose back button finishes the activity.
     */
    private var fromBack = false

    /**
     * Models the user has checked, filled from clicked rows or from the adapter's current items.
     * Each entry must also have isSelect set to true, and removeItemsSuccess subtracts these from
     * the adapter list.
     */
    private val selectedItems: MutableList<MyListModel> by lazy { createSelectedList() }

    /**
     * adInitialized holds the subscription state passed to the last initAdView call. adLoaded is
     * true only after a banner has been shown. onResume compares both with the current
     * subscription.
     */
    private var adInitialized: Boolean = false
    private var adLoaded: Boolean = false

    /**
     * Kept so that observeScrollEvents can cancel the previous collector instead of stacking a new
     * one on each select-all tap.
     */
    private var scrollEventsJob: Job? = null
    override fun createBinding(): FragmentWatchHistoryBinding {
        return FragmentWatchHistoryBinding.inflate(layoutInflater)
    }


    /**
     * Shows the custom action bar only when the arguments ask for it. initialize() is called
     * before the first refresh().
     */
    override fun initData() {
        arguments?.let {
            fromBack = it.getBoolean(AppKeys.titleKey, false)
            if (fromBack) {
                binding.actionBarLayout.show()
                binding.backButton.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View) {
                        activity?.finish()
                    }
                })
                binding.titleText.setText(R.string.watch_history)
            }
        }
        viewModel.initialize()
        viewModel.refresh()
    }

    override fun initView() {
        // Inflated without attaching, so that statusView.addLayout can install it as the empty
        // state, centred by the params below.
        val emptyBinding = LayoutEmptyCommonBinding.inflate(layoutInflater, binding.statusView, false)

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        emptyBinding.icEmpty.setImageResource(R.drawable.ic_drama_empty_history)
        emptyBinding.tvEmpty.setText(R.string.seem_can_not_any_history)

        binding.statusView.addLayout(emptyBinding.root, params, false)
        binding.statusView.showLoading()
        // Gives the view model this fragment as the target of its navigator callbacks.
        viewModel.setDataRef(this)
        binding.recyclerView.apply {
            layoutManager = CustomLinearLayoutManager(requireContext(),
                LinearLayoutManager.VERTICAL, false)
            adapter = this@WatchHistoryFragment.adapter.value
            addItemDecoration(DividerDecoration(SizeUtils.dp2px(16f)))
            // Later removals and re-additions rely on getLoadMoreTrigger returning this same
            // listener instance, because removeOnScrollListener removes by identity.
            addOnScrollListener(viewModel.getLoadMoreTrigger())
            // Without an item animator, notifyDataSetChanged and notifyItemChanged redraw rows
            // without change animations.
            itemAnimator = null
            isNestedScrollingEnabled = true
        }
        // Observed with viewLifecycleOwner, so pages stop arriving once the view is destroyed.
        viewModel.liveData.observe(viewLifecycleOwner, Observer(::onHistoryChanged))
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        binding.swipeRefresh.setOnRefreshListener(viewModel.getRefreshListener())
        binding.statusView.setOnRetryClickListener(::onRetryClick)

        binding.selectButton.setOnClickListener(::onEnterSelectClick)
        binding.cancelButton.setOnClickListener(::onBackClick)
        binding.selectAllCheckBox.setOnClickListener(::onSelectAllClick)
        binding.removeButton.setOnClickListener(::onRemoveClick)

    }

    /**
     * Enters selection mode unless a load is running. With MainActivity as host, its remove layout
     * is shown and its button is enabled only if something is already selected. Otherwise both
     * local bars slide in.
     */
    override fun onOptionsReady() {
        if (viewModel.isLoading) return
        adapter.value.selectionMode = true

        if (activity is MainActivity) {
            (activity as MainActivity).showRemoveLayout()
            (activity as MainActivity).setButtonEnabled(selectedItems.isNotEmpty())
        } else {
            binding.removeButton.isEnabled = true
            // Starts the bar one full height below its resting place, so slideIn(0) animates it up
            // into view. showSelectBar does the mirror move from above.
            binding.removeLayout.translationY = binding.removeLayout.height.toFloat()
            binding.removeLayout.show()
            binding.removeLayout.slideIn(0, false)
            showSelectBar()
        }
        adapter.value.notifyDataSetChanged()
        // With refresh and load-more off, the list cannot be replaced or extended while items are
        // selected.
        binding.swipeRefresh.isEnabled = false
        binding.recyclerView.run {
            removeOnScrollListener(viewModel.getLoadMoreTrigger())
        }
    }

    private fun showSelectBar() {
        binding.selectLayout.translationY = -binding.selectLayout.height.toFloat()
        binding.selectLayout.show()
        binding.selectLayout.slideIn(0, false)
    }

    private fun hideSelectionBars() {
        // Slides the select bar up and the remove bar down by their own heights, and unchecks
        // select-all.
        binding.selectLayout.slideOut(-binding.selectLayout.height)
        binding.selectAllCheckBox.isChecked = false
        binding.removeLayout.slideOut(binding.removeLayout.height)
    }

    /**
     * Leaves selection mode and returns true when it is active; otherwise it changes nothing and
     * returns false. Each selected model's isSelect is cleared before the list is emptied, so the
     * rows redraw unselected. Refresh and load-more are then restored.
     */
    override fun shouldShowToolbar(): Boolean {
        return if (adapter.value.selectionMode) {
            (selectedItems.forEach { it.isSelect = false })
            selectedItems.clear()
            adapter.value.selectionMode = false
            adapter.value.notifyDataSetChanged()

            binding.selectLayout.slideOut(-binding.actionBarLayout.height)
            binding.removeLayout.slideOut(binding.removeLayout.height)


            binding.swipeRefresh.isEnabled = true
            binding.recyclerView.run {
                addOnScrollListener(viewModel.getLoadMoreTrigger())
            }
            true
        } else {
            false
        }
    }

    /**
     * Toggles select-all and returns the new state. With 5 rows and 5 selected, it clears every
     * flag and returns false. With 3 of 5 selected, it marks all 5, fills selectedItems and
     * returns true. An empty list returns false with no change.
     */
    override fun isFullScreen(): Boolean {
        if (adapter.value.itemCount == 0) return false
        val isSelectAll = selectedItems.size == adapter.value.itemCount
        if (isSelectAll) {
            selectedItems.clear()
            ((adapter.value.getCurrentItems() as List<MyListModel>).forEach { it.isSelect = false })
        } else {
            ((adapter.value.getCurrentItems() as List<MyListModel>).forEach { it.isSelect = true })
            selectedItems.clear()
            selectedItems.addAll((adapter.value.getCurrentItems() as List<MyListModel>))
        }

        if (activity is MainActivity) {
            (activity as MainActivity).setButtonEnabled(selectedItems.isNotEmpty())
        } else {
            setRemoveEnabled(selectedItems.isNotEmpty())
        }

        adapter.value.notifyDataSetChanged() // refresh toàn bộ

        return !isSelectAll
    }

    private fun setRemoveEnabled(b : Boolean) {
        binding.removeButton.isEnabled = b
    }

    private fun showRemoveConfirm() {
        showConfirmDialog()
    }


    private fun setSelectAllChecked(checked: Boolean) {
        binding.selectAllCheckBox.isChecked = checked
    }

    private fun getAdManager(): BannerAdController {
        return adManager.value
    }

    private fun createAdManager(watchHistoryFragment: WatchHistoryFragment) = BannerAdController(watchHistoryFragment.requireActivity())

    private fun createAdapter(watchHistoryFragment: WatchHistoryFragment) = MyListAdapter(watchHistoryFragment)

    private fun createSelectedList() = mutableListOf<MyListModel>()

    override fun onLongClickItem(holder: RecyclerView.ViewHolder , model: MyListModel) {

    }

    /**
     * In selection mode this flips the model, keeps selectedItems in step and redraws only the
     * clicked holder. With 4 rows, checking the fourth gives 4 == itemCount, so select-all turns
     * on. The size > 0 test stops an empty list (0 == 0) from counting as all selected. Outside
     * selection mode the movie detail opens.
     */
    override fun onClickItem(holder: RecyclerView.ViewHolder ,  model: MyListModel) {
        if (adapter.value.selectionMode) {
            model.isSelect = !model.isSelect
            AppLog.debugAll(logTag, "onClickItem isSelectMode: " + model.isSelect + " model: " + model)
            if (model.isSelect) {
                selectedItems.add(model)
            } else {
                selectedItems.remove(model)
            }

            (holder as MyListAdapter.ViewHolder).setSelectedState(model.isSelect)

            if (activity is MainActivity) {
                val a = activity as MainActivity
                a.setButtonEnabled(selectedItems.isNotEmpty())

                val isSelectAll = selectedItems.size == adapter.value.itemCount && selectedItems.size > 0
                a.setFragmentMode(isSelectAll)
            } else {
                setRemoveEnabled(selectedItems.isNotEmpty())
                val isSelectAll = selectedItems.size == adapter.value.itemCount && selectedItems.size > 0
                setSelectAllChecked(isSelectAll)
            }
        }
        else {
            activity?.let { AppUtils2.openMovieDetail(it, model) }
        }
    }

    /**
     * isProcessing ignores repeat taps while a request is in flight. It is cleared by
     * addOrRemoveFromMyList or addOrRemoveFromMyListFailure. A null filmInfo counts as not saved,
     * so the film is saved.
     */
    override fun onCheckItem(holder: MyListAdapter.ViewHolder, model: MyListModel) {
        if (model.isProcessing) return
        model.isProcessing = true
        holder.setProcessingState(true)
        val check = model.filmInfo?.isSaved() == true
        if (check) {
            viewModel.removeFromMyList(model)
        } else {
            viewModel.saveToMyList(model)
        }
    }

    /**
     * Called after a save or remove succeeds. isSave 1 becomes 0, and any other value becomes 1.
     */
    override fun addOrRemoveFromMyList(item: MyListModel) {
        item.filmInfo?.let {
            it.isSave = if (item.filmInfo?.isSave == 1) 0 else 1
        }
        item.isProcessing = false


        (adapter.value.getCurrentItems() as List<MyListModel>).forEachIndexed { index, model ->
            if (item.filmInfo?.filmId == model.filmInfo?.filmId) {
                var viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(index)
                if (viewHolder != null) {
                    viewHolder = viewHolder as MyListAdapter.ViewHolder
                    viewHolder.setSavedState(item.filmInfo?.isSaved())
                    viewHolder.setProcessingState(false)
                    return
                }
                adapter.value.notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Same row lookup as the success path, but only the processing spinner is cleared and isSave
     * is left as it was.
     */
    override fun addOrRemoveFromMyListFailure(item: MyListModel) {
        item.isProcessing = false


        (adapter.value.getCurrentItems() as List<MyListModel>).forEachIndexed { index, model ->
            if (item.filmInfo?.filmId == model.filmInfo?.filmId) {
                var viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(index)
                if (viewHolder != null) {
                    viewHolder = viewHolder as MyListAdapter.ViewHolder
                    viewHolder.setProcessingState(false)
                    return
                }
                adapter.value.notifyItemChanged(index)
                return
            }
        }
    }

    override fun autoOffWipeRefresh() {
        // Waits 800 ms before stopping the spinner. stopRefreshing checks isAlive first, since the
        // fragment may be gone by then.
        ThreadUtils.runOnUiThreadDelayed({
            stopRefreshing(this)
        }, 800L)
    }

    private fun stopRefreshing(watchHistoryFragment: WatchHistoryFragment) {
        if (!watchHistoryFragment.isAlive) return
        binding.swipeRefresh.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()


        // Re-initialises when the subscription differs from the recorded one. For example, a user
        // who subscribed since the last resume gets initAdView(true), which destroys the banner.
        // An unsubscribed user with no banner loaded retries the load, and a loaded banner is only
        // resumed.
        if (adInitialized != UserSession.instance.run { isSubscribed() }) {
            initAdView(UserSession.instance.run { isSubscribed() })
        }
        else if (!adInitialized && !adLoaded) {
            initAdView(UserSession.instance.run { isSubscribed() })
        }
        else if (adLoaded) {
            getAdManager().resume()
        }



        // Flags set on the view model. Login reloads the data and logout clears the list; both
        // return early. A history change triggers a refresh and sets optionFlags to 1.
        if (viewModel.isLoggedIn) {
            binding.statusView.showLoading()
            viewModel.loadData()
            viewModel.isLoggedIn = false
            binding.selectButton.setColorFilter(Color.parseColor("#999999"))
            return
        } else if (viewModel.isLoggedOut) {
            adapter.value.submitItems(null)
            binding.statusView.showEmpty()
            viewModel.isLoggedOut = false
            binding.selectButton.setColorFilter(Color.parseColor("#999999"))
            return
        } else if (viewModel.isHistoryChanged) {
            viewModel.isHistoryChanged = false
            viewModel.refresh()
            optionFlags = 1
        }
        // With no rows submitted and no load running, the screen shows the empty state when online
        // and the error state when offline.
        if (adapter.value.lastSubmittedSize == 0) {
            if (!viewModel.isLoading) {
                if (NetworkUtils.isConnected()) {
                    binding.statusView.showEmpty()
                } else {
                    binding.statusView.showError()
                }
            }
            binding.selectButton.setColorFilter(Color.parseColor("#999999"))
        }
    }

    override fun onPause() {

        getAdManager().pause()
        super.onPause()
    }

    override fun onDetach() {


        adLoaded = false
        // Destroys the banner and clears adLoaded, so onResume will not resume an ad that no
        // longer exists.
        getAdManager().destroy()
        super.onDetach()
    }

    /**
     * The dialog's result goes to onConfirmDialogResult, and only a positive result deletes
     * anything.
     */
    fun showConfirmDialog() {
        MessageDialog
            .createWithText(
                getString(R.string.confirm),
                getString(R.string.confirm_from_history))
            .apply {
                setButtonCallback { result ->
                    onConfirmDialogResult(this@WatchHistoryFragment, result)
                }
            }
            .show(childFragmentManager, "ConfirmDialog")
    }



    override fun showLoadMore() {
        binding.loadMoreLayout.showRoot()
    }

    override fun loadBegin() {
        // The full loading state appears only when the list is empty, so existing rows stay
        // visible while another page loads.
        if (adapter.value.itemCount == 0) {
            binding.statusView.showLoading()
        }
    }

    override fun loadFinished() {
        binding.loadMoreLayout.hideRoot()
        binding.statusView.showContent()
    }

    /**
     * Unlike loadError, this also stops the pull-to-refresh spinner.
     */
    override fun loadEmpty() {
        binding.loadMoreLayout.hideRoot()

        if (adapter.value.itemCount == 0) {
            binding.statusView.showEmpty()
        }

        binding.swipeRefresh.isRefreshing = false
    }

    override fun loadError() {
        binding.loadMoreLayout.hideRoot()

        if (adapter.value.itemCount == 0) {
            binding.statusView.showError()
        }
    }

    override fun retryLoadData() {
        viewModel.loadData()
    }

    /**
     * Subtracts the selected models from the current rows and copies the result into a fresh list.
     * The selection is reset, the list is submitted, and updateCount sets optionFlags from the new
     * item count once the commit finishes.
     */
    override fun removeItemsSuccess() {
        hideProgress()
        val filteredList = CollectionUtils.removeAll((adapter.value.getCurrentItems() as List<MyListModel>), selectedItems)

        val list = mutableListOf<MyListModel>()
        list.addAll(filteredList)
        selectedItems.forEach { it.isSelect = false }
        selectedItems.clear()
        adapter.value.selectionMode = false
        adapter.value.submitItems(list , commitCallback = { updateCount(this@WatchHistoryFragment) })
        // When rows remain, the first one is saved as JSON under "last_movie_watched" in the
        // "user" preferences; otherwise that key is removed. UpdateLastWatchedEvent is posted in
        // both cases.
        if (adapter.value.lastSubmittedSize != 0 && list.isNotEmpty()) {
            binding.statusView.showContent()

            try {
                // Store the first remaining item as the last watched movie
                val item = list.get(0)

                val lastWatch = MovieDetailModel()
                lastWatch.filmInfo = item.filmInfo
                lastWatch.chapterStart = item.chapterStart
                val json = GsonUtils.toJson(lastWatch)
                SPUtils.getInstance("user").put("last_movie_watched", json)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            binding.statusView.showEmpty()
            SPUtils.getInstance("user").remove("last_movie_watched")
        }
        EventBus.getDefault().post(UpdateLastWatchedEvent())
        // Paging resumes after the remaining rows. For example, with 20 loaded and 3 removed, the
        // next page starts at offset 17.
        viewModel.setOffset(adapter.value.lastSubmittedSize)


        binding.swipeRefresh.isEnabled = true
        binding.recyclerView.run {
            addOnScrollListener(viewModel.getLoadMoreTrigger())
        }
        if (activity is MainActivity) {
            (activity as MainActivity).hideRemoveLayout()
        } else {
            hideSelectionBars()
        }
        // A non-zero optionFlags selects the first tint; zero selects the grey used when there is
        // nothing to select.
        binding.selectButton.setColorFilter(if (optionFlags != 0) -0x1 else Color.parseColor("#999999"))
    }

    override fun removeItemFailure() {
        hideProgress()
    }


    private fun onRetryClick(view: View) {
        retryLoadData()
    }

    private fun onRemoveClick(view: View) {
        if (selectedItems.isEmpty()) return
        showRemoveConfirm()
    }

    /**
     * Same toggle as isFullScreen, but it sets the checkbox instead of calling
     * notifyDataSetChanged. observeScrollEvents then redraws the visible holders.
     */
    private fun onSelectAllClick(v: View) {
        if (adapter.value.itemCount == 0) return
        val isSelectAll = selectedItems.size == adapter.value.itemCount
        if (isSelectAll) {
            selectedItems.clear()
            (adapter.value.getCurrentItems() as List<MyListModel>).forEach {
                it.isSelect = false
            }

            setSelectAllChecked(false)
        } else {
            (adapter.value.getCurrentItems() as List<MyListModel>).forEach {
                it.isSelect = true
            }
            selectedItems.clear()
            selectedItems.addAll((adapter.value.getCurrentItems() as List<MyListModel>))

            setSelectAllChecked(true)
        }

        if (activity is MainActivity) {
            (activity as MainActivity).setButtonEnabled(selectedItems.isNotEmpty())

        } else {
            setRemoveEnabled(selectedItems.isNotEmpty())
        }
        observeScrollEvents()

    }

    /**
     * Collects visibleHoldersFlow(4) on the view lifecycle scope. Each emitted holder redraws its
     * selection from its model, and the collector ends with the view.
     */
    private fun observeScrollEvents() {
        scrollEventsJob?.cancel()
        scrollEventsJob = viewLifecycleOwner.lifecycleScope.launch {
            binding.recyclerView.visibleHoldersFlow(4).collect {
                // Refresh the selection state of each emitted holder
                (it as MyListAdapter.ViewHolder).refreshSelection()
            }
        }
    }


    /**
     * On a positive result, the view model receives the selected models plus a flag that is true
     * only when a non-empty selection covers every row.
     */
    private fun onConfirmDialogResult(historyFragment: WatchHistoryFragment, result: DialogAction) {
        if (DialogAction.positive == result) {
            showProgress()
            viewModel.deleteHistoryItems(selectedItems, selectedItems.size == adapter.value.itemCount
                    && selectedItems.size > 0)

        }
    }

    private fun updateCount(historyFragment: WatchHistoryFragment) {
        optionFlags = adapter.value.itemCount
    }

    /**
     * The first page clears the adapter, submits the new list and scrolls to the top after the
     * commit; later pages are appended. optionFlags takes the submitted size, which drives the
     * select button's tint.
     */
    private fun onHistoryChanged(list: ArrayList<MyListModel>) {
        binding.swipeRefresh.isRefreshing = false
        if (viewModel.isFirstPage) {
            adapter.value.submitItems(null)
            adapter.value.submitItems(list, commitCallback = { scrollToTop(this@WatchHistoryFragment) })
        } else {
            adapter.value.appendItems(list)
        }

        if (firstLoad) {
            firstLoad = false
            // Posted once, carrying whether the first delivery had any rows.
            EventBus.getDefault().post(DataStateMyListEvent(1, adapter.value.lastSubmittedSize > 0))
        }

        // With no rows, the loading state is kept while a load continues and the empty state is
        // shown otherwise.
        if (adapter.value.lastSubmittedSize == 0) {
            if (viewModel.isLoading) {
                binding.statusView.showLoading()
            } else {
                binding.statusView.showEmpty()
            }
        } else {
            binding.statusView.showContent()
        }

        optionFlags = adapter.value.lastSubmittedSize
        binding.selectButton.setColorFilter(if (optionFlags != 0) -0x1 else Color.parseColor("#999999"))
    }

    private fun scrollToTop(historyFragment: WatchHistoryFragment) {
        binding.recyclerView.scrollToPosition(0)
    }


    /**
     * shouldShowToolbar leaves selection mode here and its result is ignored; the bars are then
     * hidden through the host or locally.
     */
    private fun onBackClick(v: View) {
        shouldShowToolbar()
        if (activity is MainActivity) {
            (activity as MainActivity).hideRemoveLayout()
        } else {
            hideSelectionBars()
        }
    }

    private fun onEnterSelectClick(v: View) {
        // Selection mode cannot be entered while the list is empty.
        if (adapter.value.itemCount == 0) return
        onOptionsReady()
    }


    /**
     * Records the subscription first, so onResume can detect a later change. A banner loads only
     * for non-subscribers with banners enabled, and adLoaded turns true once it is placed in
     * adLayout. A failed load leaves adLoaded false, so the next onResume retries. Otherwise the
     * banner is destroyed and its container hidden.
     */
    private fun initAdView(subscribed: Boolean) {
        adInitialized = subscribed
        AppLog.debug("initAdView: $subscribed")
        if ( !subscribed  && AdUtils.isBannerEnabled() ) {
            getAdManager().loadBanner(
                RemoteConfigHelper.getInstance().bannerAdUnitId ,
                AdUtils.getAdaptiveBannerSize() ,
                object : BannerAdListener {
                    override fun onBannerLoaded(adView: AdView) {
                        getAdManager().show(binding.adLayout)
                        adLoaded = true
                    }

                    override fun onAdFailedToLoad() { }
                    override fun getPlacement(): String {
                        return "History"
                    }
                }
            )
        } else {
            getAdManager().destroy()
            binding.adLayout.hide()
            adLoaded = false
        }
    }

    /** How many history rows the list holds. */
    fun getItemCount2(): Int = adapter.value.itemCount
}
