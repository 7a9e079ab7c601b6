/*
 * Shows a ranking screen with a narrow tab menu beside a movie list, both driven by
 * RankingViewModel LiveData. Tab lists and movie items are sent to the two adapters. A tab click
 * goes to viewModel.selectTab, and selectedTab then scrolls and highlights the UI. The view model
 * reports load progress through the RecyclerNavigator callbacks, which switch multiStatusView only
 * for the first page. An InitDataEvent from EventBus makes the view model select the first tab
 * again.
 */
package app.ranking

import android.view.View
import app.base.BaseFragment2
import app.binding.FragmentRankingBinding
import app.util.AppKeys
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.interfaces.listener.VideoHomeAdapterListener
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import com.sollano.shortbinge.interfaces.eventBus.InitDataEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ranking.MovieRankingAdapter
import ranking.RankingTabListAdapter

class VideoHomeFragment: BaseFragment2<FragmentRankingBinding, RankingViewModel>(),
    RecyclerNavigator,
    VideoHomeAdapterListener {

    /**
     * Both adapters are built in initView, and the observers reach them only through safe calls,
     * so a LiveData value delivered before setup is dropped rather than crashing.
     */
    private var videoAdapter: MovieRankingAdapter? = null
    private var rankingAdapter: RankingTabListAdapter? = null

    override fun createBinding(): FragmentRankingBinding {
        return FragmentRankingBinding.inflate(layoutInflater)
    }

    override fun autoOffWipeRefresh() {
        // The isAlive check comes first because the fragment may be gone when the delayed runnable
        // runs 800 ms later.
        ThreadUtils.runOnUiThreadDelayed({ if (isAlive) binding.swipeRefresh.setRefreshing(false) }, 800)
    }

    override fun initData() {
        arguments?.let {
            viewModel.setPosition(it.getInt(AppKeys.instance.idKey))
        }
        // The navigator is set and observers are attached before prepare and restoreState, so load
        // callbacks and emitted values from those calls have somewhere to go.
        viewModel.setNavigator(this)
        observeViewModel()
        viewModel.prepare()
        viewModel.restoreState()

        // EventBus throws when the same subscriber is registered twice, so registration is
        // guarded. It is undone in onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initView() {
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        binding.swipeRefresh.setOnRefreshListener(viewModel.refreshListener)
        binding.multiStatusView.setOnRetryClickListener { retryLoadData() }

        setupRankingTabs()
        setupMovieList()
    }

    private fun observeViewModel() {
        viewModel.tabs.observe(viewLifecycleOwner) { rankingAdapter?.submitList(it) }
        viewModel.tabItems.observe(viewLifecycleOwner) { videoAdapter?.updateItemsCopied(it) }

        // On each tab change the movie list jumps back to the top, but only when it holds items.
        // The menu then scrolls to the tab and highlights it.
        viewModel.selectedTab.observe(viewLifecycleOwner) { position ->
            if ((videoAdapter?.getItemCount() ?: 0) > 0) {
                binding.recyclerFilm.scrollToPosition(0)
            }
            binding.recyclerMenu.scrollToPosition(position)
            rankingAdapter?.setSelectedPosition(position)
        }
    }

    private fun setupRankingTabs() {
        // set width of menu recycler view
        binding.recyclerMenu.layoutParams.width = (ScreenUtils.getScreenWidth() * 0.25).toInt()
        rankingAdapter = RankingTabListAdapter { selectedTab -> viewModel.selectTab(selectedTab) }
        binding.recyclerMenu.apply {
            // A layout manager that is already attached is kept and not replaced.
            if (layoutManager == null) {
                layoutManager = CustomLinearLayoutManager(context)
            }
            adapter = rankingAdapter
        }
    }

    private fun setupMovieList() {
        videoAdapter = MovieRankingAdapter().apply { listener = this@VideoHomeFragment }
        binding.recyclerFilm.apply {
            if (layoutManager == null) {
                layoutManager = CustomLinearLayoutManager(context)
            }
            adapter = videoAdapter
        }
    }

    override fun onClickItem(view: View, model: MovieInfo?) {
    }

    override fun retryLoadData() {
        viewModel.loadData()
    }

    override fun loadBegin() {
        // Only show loading view if not already refreshing
        if (!binding.swipeRefresh.isRefreshing && viewModel.isFirstPage()) {
            binding.multiStatusView.showLoading()
        }
    }

    override fun loadFinished() {
        // Show content view
        binding.multiStatusView.showContent()
    }

    override fun loadError() {
        // Only show error view on the first page
        if (viewModel.isFirstPage()) {
            binding.multiStatusView.showError()
        }
    }

    override fun loadEmpty() {
        // Only show empty view on the first page
        if (viewModel.isFirstPage()) {
            binding.multiStatusView.showEmpty()
        }
    }
    
    override fun showLoadMore() {
    }

    override fun onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InitDataEvent) {
        // Events that arrive once the fragment is no longer alive are ignored.
        if (isAlive) {
            viewModel.selectFirstTab()
        }
    }
}
