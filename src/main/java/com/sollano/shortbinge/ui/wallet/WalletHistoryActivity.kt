/*
 * Lists one kind of wallet history, chosen by an int under the AppKeys type key: 0 for
 * transactions, 1 for reward coins, any other value for consumption records. initData sets the
 * matching title, adapter and divider, gives the type and this activity, as navigator, to the view
 * model, and subscribes each of three LiveData streams to its own adapter. It then sets the offset
 * to 0 and calls refresh. Each emitted list replaces the adapter's items when the view model
 * reports the first page and is appended otherwise. The navigator callbacks switch the status view
 * between loading, empty, error and content, and show or hide the load-more footer. Tapping a
 * consumption record opens the player for that film and video.
 */
package com.sollano.shortbinge.ui.wallet

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ThreadUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.ConsumptionModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.interfaces.listener.WalletHistoryListener
import com.sollano.shortbinge.ui.base.BaseActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import app.binding.WalletHistoryBinding
import app.history.adapter.RewardHistoryAdapter
import app.history.adapter.TransactionHistoryAdapter
import app.history.adapter.WalletHistoryAdapter
import app.list.ListViewModel
import app.util.AppKeys
import app.util.AppUtils2
import app.util.ScreenRoute
import app.util.ViewUtils
import app.decoration.DividerDecoration

class WalletHistoryActivity : BaseActivity<WalletHistoryBinding, ListViewModel>(),
    RecyclerNavigator, WalletHistoryListener {

    // 0 = transactions, 1 = reward coins, anything else = consumption records
    private var historyType = 0

    private val transactionAdapter: TransactionHistoryAdapter by lazy { TransactionHistoryAdapter() }
    private val rewardAdapter: RewardHistoryAdapter by lazy { RewardHistoryAdapter() }
    private val consumptionAdapter: WalletHistoryAdapter by lazy { WalletHistoryAdapter(this) }

    override fun createBinding(): WalletHistoryBinding = WalletHistoryBinding.inflate(layoutInflater)

    override fun initData(intent: Intent?, isNewIntent: Boolean) {
        super.initData(intent, isNewIntent)
        // Without extras, and with a missing key via getInt's default, the type stays 0, so the
        // transaction list is shown.
        if (intent !== null && intent.extras !== null) {
            historyType = intent.extras!!.getInt(AppKeys.instance.getTypeKey(), 0)
        }
        when (historyType) {
            0 -> {
                binding.txtTitle.text = getString(R.string.transaction_history)
                val recyclerView = binding.recyclerView
                recyclerView.adapter = transactionAdapter
                recyclerView.addItemDecoration(
                    DividerDecoration(recyclerView.context, R.drawable.divider_10dp)
                )
            }

            1 -> {
                binding.txtTitle.text = getString(R.string.reward_coins)
                val recyclerView = binding.recyclerView
                recyclerView.adapter = rewardAdapter
                recyclerView.addItemDecoration(
                    DividerDecoration(recyclerView.context, R.drawable.divider_10dp)
                )
            }

            else -> {
                binding.txtTitle.text = getString(R.string.consumption_records)
                val recyclerView = binding.recyclerView
                recyclerView.adapter = consumptionAdapter
                recyclerView.addItemDecoration(
                    DividerDecoration(recyclerView.context, R.drawable.divider_10dp)
                )
            }
        }

        viewModel.setListType(historyType)
        viewModel.setNavigator(this)
        // All three streams are observed whatever the type, but only the adapter set on the
        // RecyclerView above is visible.
        val transaction = viewModel.getFirstLiveData()
        transaction.observe(this, ::submitTransactionList)

        val reward = viewModel.getSecondLiveData()
        reward.observe(this, ::submitRewardList)

        val consumption = viewModel.getThirdLiveData()
        consumption.observe(this, ::submitConsumptionList)

        // Setting the offset to 0 before refresh makes the first load start from the beginning of
        // the list.
        viewModel.setOffset(0)
        viewModel.refresh()
    }

    override fun initView() {
        setupBackButton()

        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh and the retry button both lead into the view model's refresh handling.
        binding.swipeRefresh.setOnRefreshListener(viewModel.getRefreshListener())
        binding.multiStatusView.setOnRetryClickListener(::onRetryClicked)

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = CustomLinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        // Scroll events go to the listener the view model supplies for fetching further pages.
        recyclerView.addOnScrollListener(viewModel.getLoadMoreTrigger())
    }

    override fun setTheme() {
        applyTheme()
    }

    override fun autoOffWipeRefresh() {
        // The swipe spinner is cleared 800 ms later on the UI thread, not right away.
        ThreadUtils.runOnUiThreadDelayed({ stopRefreshing() }, 800)
    }

    override fun loadBegin() {
        // The full-screen loader appears only for a first-page load not started by swiping,
        // because the swipe spinner already shows progress. Later pages use the footer from
        // showLoadMore instead.
        if (!binding.swipeRefresh.isRefreshing && viewModel.isFirstPage()) {
            binding.multiStatusView.showLoading()
        }
    }

    override fun loadEmpty() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        // An empty result on a later page only hides the footer and keeps the items already shown;
        // only an empty first page swaps in the type's empty layout.
        if (viewModel.isFirstPage()) {
            when (historyType) {
                0 -> binding.multiStatusView
                    .showEmpty(R.layout.layout_empty_transaction)

                1 -> binding.multiStatusView
                    .showEmpty(R.layout.layout_empty_rewards)

                else -> binding.multiStatusView
                    .showEmpty(R.layout.layout_empty_consumption)
            }
        }
    }

    override fun loadFinished() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        binding.multiStatusView.showContent()
    }

    override fun loadError() {
        ViewUtils.hideBindingRoot(binding.layoutLoadMore)
        // As with the empty case, a failed later page keeps the list on screen rather than showing
        // the error view.
        if (viewModel.isFirstPage()) {
            binding.multiStatusView.showError()
        }
    }

    override fun retryLoadData() {
        viewModel.refresh()
    }

    override fun showLoadMore() {
        ViewUtils.showBindingRoot(binding.layoutLoadMore)
    }

    override fun onConsumptionClick(position: Int, model: ConsumptionModel?) {
        // Only ids and images are filled in. A null model yields film and video ids of 0 and null
        // images.
        val detailModel = MovieDetailModel().apply {
            this.filmInfo = MovieInfo().apply {
                this.filmId = model?.filmId ?: 0L
                this.filmImage = model?.imageUrl
            }
            this.chapterStart = ChapterModel().apply {
                this.videoId = model?.videoId ?: 0L
                this.videoImage = model?.imageUrl
            }
        }
        AppUtils2.openPlayerDetail(this, detailModel, ScreenRoute.Consumption, false)
    }

    private fun setupBackButton() {
        binding.ivBack.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                finish()
            }
        })
    }

    private fun stopRefreshing() {
        // The delayed task can fire after the screen has closed, so the binding is touched only
        // while isAlive() is true.
        if (isAlive()) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun onRetryClicked(v: View) {
        retryLoadData()
    }

    private fun submitRewardList(rewards: ArrayList<*>) {
        // For example, the second page of rewards is appended after the first, while a refresh
        // replaces everything. The unchecked cast is what lets the generically typed list reach
        // addItems.
        if (viewModel.isFirstPage()) {
            rewardAdapter.updateItemsDirect(rewards)
        } else {
            rewardAdapter.addItems(rewards as ArrayList<Any?>)
        }
    }

    /**
     * Follows the same replace-or-append rule as submitRewardList.
     */
    private fun submitConsumptionList(data: ArrayList<*>) {
        if (viewModel.isFirstPage()) {
            consumptionAdapter.updateItemsDirect(data)
        } else {
            consumptionAdapter.addItems(data as ArrayList<Any?>)
        }
    }

    /**
     * Follows the same replace-or-append rule as submitRewardList.
     */
    private fun submitTransactionList(transactions: ArrayList<*>) {
        if (viewModel.isFirstPage()) {
            transactionAdapter.updateItemsDirect(transactions)
        } else {
            transactionAdapter.addItems(transactions as ArrayList<Any?>)
        }
    }

}
