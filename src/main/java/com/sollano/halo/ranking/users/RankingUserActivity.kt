/*
 * Shows user rankings as a three-column grid of board titles above a pager holding one fragment
 * per board. initData reads the board key from the intent, passes it to the view model, subscribes
 * updateData to its live data and starts a load. The view model reports progress through the
 * RecyclerNavigator callbacks, which toggle the spinner. onClickItem jumps the pager to the chosen
 * board without animation. Swiping is turned off, so the pager changes page only when code tells
 * it to.
 */
package com.sollano.halo.ranking.users

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.sollano.halo.model.RankingModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.interfaces.listener.TimeRankingAdapterListener
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.widgets.ActivityFragmentAdapter
import com.sollano.shortbinge.widgets.recycler.CustomGridLayoutManager
import app.binding.RankingUserBinding
import com.jalrolix.mocha.ui.GridSpacingDecoration
import app.ranking2.RankingViewModel
import app.ranking2.TimeRankingAdapter
import app.util.ViewUtils

class RankingUserActivity : BaseActivity<RankingUserBinding, RankingViewModel>()
  , RecyclerNavigator
  , TimeRankingAdapterListener {

    private val titleAdapter by lazy { createTitleAdapter(this) }
    private val pagerAdapter by lazy { createPagerAdapter(this) }
    private val titles = ArrayList<String>()
    // Board key from the intent. It is null only when no intent arrives, and 0 when the extra is
    // missing.
    private var dataKey: Int? = 0

    private fun setupListeners() {
        viewModel.setNavigator(this)
        binding.backButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                finish()
            }
        })
    }

    override fun initData(intent: Intent?, isNewIntent: Boolean) {
        super.initData(intent, isNewIntent)
        dataKey = intent?.getIntExtra("_key_data", 0)
        viewModel.setPage(dataKey)
        // Removing earlier observers first keeps repeated initData calls, such as for a new
        // intent, from registering updateData more than once.
        viewModel.liveData.removeObservers(this)
        viewModel.liveData.observe(this) { data -> this@RankingUserActivity.updateData(data) }
        viewModel.loadData()
    }

    override fun setTheme() {
        applyDefaultTheme()
    }

    override fun initView() {
        setupListeners()
        val tabRecyclerView = binding.tabList
        // These guards keep a second initView from replacing the layout manager or stacking
        // another spacing decoration.
        if (tabRecyclerView.layoutManager == null) {
            tabRecyclerView.layoutManager = CustomGridLayoutManager(this@RankingUserActivity, 3)
        }
        tabRecyclerView.setHasFixedSize(true)
        if (tabRecyclerView.itemDecorationCount <= 0) {
            // Three columns match the layout manager's span count, and the 10 dp gap is converted
            // to pixels.
            tabRecyclerView.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    SizeUtils.dp2px(10f),
                    true
                )
            )
        }
        tabRecyclerView.adapter = titleAdapter
        // Keeps up to three pages on each side of the current one alive, so nearby boards are not
        // rebuilt on every switch.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.isUserInputEnabled = false
    }

    override fun loadBegin() {
        ViewUtils.show(this.binding.progressBar)
    }

    override fun loadEmpty() {
        ViewUtils.hide(this.binding.progressBar)
    }

    override fun loadError() {
        ViewUtils.hide(this.binding.progressBar)
    }

    override fun loadFinished() {
        ViewUtils.hide(this.binding.progressBar)
    }

    // The retry path reloads with the page already set on the view model in initData.
    override fun retryLoadData() {
        viewModel.loadData()
    }

    override fun inflateBinding(): RankingUserBinding {
        return RankingUserBinding.inflate(layoutInflater)
    }

    override fun onClickItem(position: Int) {
        binding.viewPager.setCurrentItem(position, false)
    }

    // Rebuilds titles and pages in the same order, so grid position i matches pager page i. A null
    // or empty list only empties the local title list and leaves the grid adapter, pages and tab
    // icon as they were.
    private fun updateData(data: ArrayList<RankingModel>?) {
        titles.clear()
        if (!data.isNullOrEmpty()) {
            ViewUtils.show(binding.tabIcon)
            pagerAdapter.clearFragments()
            data.forEach { rankingModel ->
                titles.add(rankingModel.info ?: "")
                pagerAdapter.addFragment(RankingUserFragment.newInstance(rankingModel))
            }
            titleAdapter.updateItemsDirect(titles)
            // Setting the adapter again makes the pager pick up the rebuilt fragment list.
            binding.viewPager.adapter = pagerAdapter
        }
    }

    companion object {
        private fun createTitleAdapter(activity: RankingUserActivity): TimeRankingAdapter {
            return TimeRankingAdapter(activity)
        }

        private fun createPagerAdapter(activity: RankingUserActivity): ActivityFragmentAdapter {
            return ActivityFragmentAdapter(activity)
        }
    }
}
