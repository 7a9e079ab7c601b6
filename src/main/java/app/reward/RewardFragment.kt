/*
 * Runs the rewards screen. It loads reward data through RewardViewModel, regroups it into sections
 * for RewardAdapter2, and starts each task's claim path according to its claimFlow, which can open
 * a link, open settings or show a rewarded ad. Claims go out through viewModel.claimReward with a
 * state of 0, 1 or 2, and results come back through claimStateData. The observer of claimStateData
 * applies the result to the shared task field, adds coins on state 2, and copies the current task
 * lists into the TaskRewardManager singleton. The task and currentPosition fields must be set
 * before a claim or ad request, because the ad and claim-state callbacks take no task argument and
 * read these fields instead.
 */
package app.reward

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.reward.adapter.RewardAdapter2
import app.ads3.AdStateManager
import app.ads3.RewardedAdCallback
import app.base.BaseFragment2
import app.binding.FragmentRewardBinding
import app.decoration.DividerDecoration
import app.scope.AppScope
import app.ui.dialog.HtmlTextDialog
import app.ui.dialog.TaskRewardDialog
import app.util.AppHelper
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2
import app.util.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.ads.rewarded.RewardItem
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.TaskRewardManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.RewardModel
import com.sollano.shortbinge.data.model.TaskModel
import com.sollano.shortbinge.interfaces.eventBus.RewardEvent
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.interfaces.listener.RewardListener
import com.sollano.shortbinge.ui.MainActivity
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.ui.topup.TopupActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RewardFragment : BaseFragment2<FragmentRewardBinding, RewardViewModel>(), RewardListener,
    RecyclerNavigator, RewardedAdCallback {

    /**
     * Built lazily with this fragment passed in; initView attaches it to the recycler view.
     */
    val adapter by lazy { RewardAdapter2(this) }
    /**
     * Section models built by bindRewards, and the same list is handed to the adapter. The header
     * section holds the check-in data and watch-ad task, followed by optional one-time and daily
     * sections.
     */
    private val rewards = arrayListOf<RewardModel>()
    /**
     * Task the pending claim or ad refers to; the claimStateData observer and the ad callbacks
     * apply results to whatever this holds at that moment.
     */
    private var task: TaskModel? = null
    private var rules = ""
    /**
     * Adapter row to refresh when an ad closes; -1 for ads started from the header buttons, so
     * onAdClosed skips the row refresh.
     */
    private var currentPosition = -1
    /**
     * Kept so showClaimDialog can dismiss the previous dialog before showing a new one.
     */
    private var claimDialog: TaskRewardDialog? = null
    /**
     * Set only in onUserEarnedReward; onAdClosed uses it to decide between keeping the claim and
     * resetting the task to state 0.
     */
    private var adWatched = false
    private var checkInDone = false

    // Claims every unclaimed check-in task of today, once until reset
    private fun autoCheckIn() {
        // Stays false when no task matched the filter, so a later call from onResume or
        // refreshDataIfVisible tries again.
        if (checkInDone) return
        TaskRewardManager.getInstance().checkInTasks?.filter { it.isToday && it.claimedState != 2 }?.forEach {
            it.isCheckIn = true
            // Each matching task in turn becomes the shared task, so when several match, the claim
            // results apply to the last one assigned.
            task = it
            currentPosition = 0
            viewModel.claimReward(task, 2)
            checkInDone = true
        }
    }

    override fun onAdFailedToLoad() {
        // Clears the watched flag and the 10 s loading dialog that release showed.
        adWatched = false
        ToastUtils.showShort(R.string.msg_error_common)
        (activity as? BaseActivity<*, *>)?.hideLoadingDialog()
    }

    override fun createBinding(): FragmentRewardBinding {
        return FragmentRewardBinding.inflate(layoutInflater)
    }

    fun refreshDataIfVisible() {
        // Skipped while the view model is still loading; row 0 is the header section holding
        // check-in and watch-ad items.
        if (isAlive && !viewModel.isLoading) {
            if (adapter.getItemCount() > 0) adapter.notifyItemChanged(0)
            AppScope.scope.launch {
                // Waits 300 ms before the automatic check-in.
                delay(300)
                autoCheckIn()
            }
        }
    }

    /**
     * Clears the current claim target and re-enables automatic check-in on the next trigger.
     */
    fun resetCurrentTask() {
        task = null
        currentPosition = -1
        checkInDone = false
    }

    override fun onAdShown() {
        (activity as? BaseActivity<*, *>)?.hideLoadingDialog()
        // State 1 is sent as soon as the ad is on screen; onUserEarnedReward later sends state 2
        // for the same task.
        viewModel.claimReward(task, 1)
    }

    fun showRewardRules() {
        HtmlTextDialog.newInstance(rules).show(childFragmentManager, "RewardRulesDialog")
    }

    override fun getPlacement(): String {
        return "WatchAdsOnRewardScreen"
    }

    override fun release() {
        (activity as? BaseActivity<*, *>)?.showLoadingDialog(10000L)
        adWatched = false
    }

    override fun initData() {
        viewModel.setListener(this)
        viewModel.rewardsData().observe(viewLifecycleOwner) {
            // Ignores new data while the current task is disabled and its claimFlow is not 1, so a
            // claim in progress is not overwritten by a rebuild of the lists.
            if (task != null && task!!.isDisable && (task == null || 1 != task!!.claimFlow)) return@observe
            bindRewards(it)
            adapter.updateItemsDirect(rewards)
            // Automatic check-in only runs when the reward tab is active, after a 100 ms delay.
            if (App.getInstance().isTabRewardActive) {
                AppScope.scope.launch {
                    delay(100)
                    autoCheckIn()
                }
            }
        }

        viewModel.claimStateData().observe(viewLifecycleOwner) {
            // State 2 is the successful claim: the task's coin value is added to both the reward
            // and total coin counters of UserSession.
            if (task != null && it != null && it == 2) {
                UserSession.getInstance().apply {
                    coinReward += task!!.coin
                    coinTotal += task!!.coin
                }
                when (task!!.claimFlow) {
                    // Flow 4 is the repeatable ad task. For example, with maxPerDay 3 and
                    // totalClaimed going from 1 to 2, the state resets to 0 so it can be claimed
                    // again; reaching 3 stores state 2.
                    4 -> {
                        task!!.totalClaimed = task!!.totalClaimed + 1
                        if (task!!.totalClaimed < task!!.maxPerDay) {
                            task!!.claimedState = 0
                        } else {
                            task!!.claimedState = it
                        }
                        // When the claimed task shares its taskCode with the stored check-in task,
                        // the stored check-in task is replaced with this instance so both hold the
                        // updated counters.
                        if (task?.taskCode == TaskRewardManager.getInstance().checkInTask?.taskCode) {
                            TaskRewardManager.getInstance().checkInTask = task
                        }
                        task?.isDisable = false
                        showClaimDialog(task, null)
                    }

                    else -> {
                        // Only check-in claims show the dialog here, passing the stored check-in
                        // task alongside the claimed one.
                        if (task?.isCheckIn == true) {
                            checkInDone = true
                            showClaimDialog(task, TaskRewardManager.getInstance().checkInTask)
                        }
                        task!!.claimedState = it
                        // Saves the claimed task as JSON in shared preferences under the fixed
                        // key.
                        SPUtils.getInstance().put("task_check_in_to_day", GsonUtils.toJson(task))
                    }
                }
            } else if (task != null && it != null && it == 1) {
                // State 1 is stored on the task without adding coins.
                task!!.claimedState = it
            }

            AppLog.error("claimState -> $it")
            adapter.updateItemsDirect(rewards)
            // Pushes the section lists back into TaskRewardManager. Because of the let calls, only
            // non-null fields overwrite the stored ones: the header supplies watchAds, checkInAds
            // and listCheckIn, and the other sections supply their own lists.
            rewards.forEach { model ->
                model.watchAds?.let { TaskRewardManager.getInstance().limitedTask = it }
                model.checkInAds?.let { TaskRewardManager.getInstance().checkInTask = it }
                model.listCheckIn?.let { TaskRewardManager.getInstance().checkInTasks = it }
                model.listOneTime?.let { TaskRewardManager.getInstance().pendingTasks = it }
                model.listDaily?.let { TaskRewardManager.getInstance().rewardTasks = it }
            }
            EventBus.getDefault().post(RewardEvent())
        }
        viewModel.loadData()
        // The back button is shown only when hosted by AloneFragmentActivity.
        if (activity is AloneFragmentActivity) ViewUtils.show(binding.btnBack)
    }

    override fun initView() {
        // The top spacer is hidden under both AloneFragmentActivity and MainActivity; the header
        // is hidden only under MainActivity.
        if (activity is AloneFragmentActivity) {
            ViewUtils.hide(binding.spaceTop)
        }
        if (activity is MainActivity) {
            ViewUtils.hide(binding.spaceTop)
        }
        if (activity is MainActivity) {
            ViewUtils.hide(binding.viewHeader)
        } else {
            ViewUtils.show(binding.viewHeader)
        }

        //multi status layout
        binding.multiStatusView.setOnRetryClickListener {
            retryLoadData()
        }

        //recycler view

        with(binding.recyclerView) {
            // These guards keep a repeated initView on the same view from replacing the layout
            // manager or stacking a second divider.
            if (layoutManager == null) {
                layoutManager = CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            if (itemDecorationCount <= 0) {
                addItemDecoration(
                    DividerDecoration(
                        context,
                        R.drawable.divider_vert
                    )
                )
            }
            adapter = this@RewardFragment.adapter
        }

        setupClickListeners()
    }

    override fun loadBegin() {
        binding.multiStatusView.showLoading()
    }

    override fun loadEmpty() {
        binding.multiStatusView.showEmpty()
    }

    override fun loadError() {
        binding.multiStatusView.showError()
    }

    override fun loadFinished() {
        binding.multiStatusView.showContent()
    }

    override fun onAdClosed() {
        (activity as? BaseActivity<*, *>)?.hideLoadingDialog()
        // Both branches re-enable the task. Without an earned reward, the task goes back to state
        // 0 on the server side and locally, and the observer is fed 0 so the lists and the event
        // are refreshed without adding coins.
        if (adWatched) {
            task?.isDisable = false
        } else {
            task?.isDisable = false
            task?.claimedState = 0
            viewModel.claimReward(task, 0)
            // Setting the value directly runs the claimStateData observer; with state 0 neither
            // branch of the observer matches, but the adapter update, the manager sync and
            // RewardEvent still run.
            viewModel.claimStateData().value = 0
        }
        if (currentPosition >= 0) {
            adapter.notifyItemChanged(currentPosition)
        }
        adWatched = false
    }

    override fun onCheckInClick(position: Int, model: TaskModel?) {
        model ?: return
        // Check-in taps claim straight away with state 2 and leave currentPosition unchanged.
        task = model
        viewModel.claimReward(task, 2)
    }

    override fun onClaimRewardAds() {
        // Uses the stored watch-ad task. It is re-enabled first so the isDisable guard in
        // requestRewardAd lets the ad through, and position -1 keeps onAdClosed from refreshing a
        // row.
        val model = TaskRewardManager.getInstance().limitedTask ?: return
        task = model
        task!!.isDisable = false
        currentPosition = -1
        requestRewardAd(task, -1)
    }

    override fun onClaimTopUp() {
        ActivityUtils.startActivity(TopupActivity::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Same skip rule as the rewards observer. When these are still the lists bindRewards put
        // into rewards, refreshing their states and then notifying the adapter shows the new
        // states.
        if (task != null && task!!.isDisable && (task == null || 1 != task!!.claimFlow)) return
        TaskRewardManager.getInstance().also { task ->
            refreshClaimStates(task.pendingTasks);
            refreshClaimStates(task.rewardTasks);
        }
        adapter.notifyDataSetChanged()
        if (App.getInstance().isTabRewardActive) {
            AppScope.scope.launch {
                delay(300)
                autoCheckIn()
            }
        }
    }

    override fun onRewardClick(position: Int, model: TaskModel?) {
        model ?: return
        task = model
        currentPosition = position
        // A task already in state 1 is claimed with state 2 directly, whatever its claimFlow.
        if (1 == model.claimedState) {
            viewModel.claimReward(task, 2)
        } else when (model.claimFlow) {
            2 -> {
                // Flow 2 marks the task as state 1 and then opens its link. Known hosts found by
                // substring open in their own app package, and any other link opens through
                // AppHelper.openInChrome.
                viewModel.claimReward(task, 1)
                val link = task?.linkUrl
                if (!TextUtils.isEmpty(link)) {
                    if (link!!.contains("tiktok")) {
                        openLinkInApp(link, "com.zhiliaoapp.musically")
                    } else if (link.contains("youtube")) {
                        openLinkInApp(link, "com.google.android.youtube")
                    } else if (link.contains("facebook")) {
                        openLinkInApp(link, "com.facebook.katana")
                    } else {
                        AppHelper.openInChrome(activity, link)
                    }
                }
            }
            3 -> {
                // Flow 3 claims only when notifications are allowed; otherwise it sends the user
                // to notification settings without claiming.
                if (AppHelper.hasNotificationPermission()) {
                    viewModel.claimReward(task, 2)
                } else {
                    AppUtils2.openNotificationSettings(activity)
                }
            }
            4 -> requestRewardAd(model, position)
            5 -> {
                // Flow 5 reopens MainActivity with index 11 in the bundle; claimFlow values not
                // listed here do nothing on tap.
                val bundle = Bundle().apply {
                    putInt(AppKeys.instance.indexKey, 11)
                }
                ActivityUtils.startActivity(bundle, MainActivity::class.java)
            }
            7 -> {
                ActivityUtils.startActivity(TopupActivity::class.java)
            }
        }
    }

    override fun onSwitchNotifyClick(position: Int) {
        AppUtils2.openNotificationSettings(activity)
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        // Marks the ad as watched before claiming, so the following onAdClosed keeps the claim
        // instead of resetting it.
        adWatched = true
        viewModel.claimReward(task, 2)
    }

    override fun onWatchRewardAds() {
        // Same as onClaimRewardAds but for the stored check-in ad task.
        val model = TaskRewardManager.getInstance().checkInTask ?: return
        task = model
        task!!.isDisable = false
        currentPosition = -1
        requestRewardAd(task, -1)
    }

    override fun retryLoadData() {
        viewModel.loadData()
    }

    private fun bindRewards(model: RewardModel?) {
        // Rebuilds the sections in place, so the adapter keeps the same list instance. When model
        // is null, rewards is left empty and the manager fields are cleared.
        rewards.clear()
        model?.let {
            val reward = RewardModel()
            reward.listCheckIn = it.listCheckIn
            reward.checkInAds = it.checkInAds
            // The first daily task with claimFlow 4 moves to the header. For example, daily [A
            // flow 2, B flow 4, C flow 3] gives header watchAds B and a daily section of [A, C].
            reward.watchAds = it.listDaily?.find {
                it.claimFlow == 4
            }
            reward.watchAds?.let { item ->
                model.listDaily?.remove(item)
                // Also stored on the source model, so limitedTask is set from it below.
                model.watchAds = item
            }
            rewards.add(reward)

            refreshClaimStates(model.listReward)
            refreshClaimStates(model.listOneTime)
            // listOneTime takes priority; listReward is shown under the same title only when
            // listOneTime is empty or null. Both lists get their states refreshed either way.
            if (CollectionUtils.isNotEmpty(model.listOneTime)) {
                val oneTime = RewardModel()
                oneTime.title = getString(R.string.earn_reward)
                oneTime.listOneTime = model.listOneTime
                rewards.add(oneTime)
            } else if (CollectionUtils.isNotEmpty(model.listReward)) {
                val oneTime = RewardModel()
                oneTime.title = getString(R.string.earn_reward)
                oneTime.listOneTime = model.listReward
                rewards.add(oneTime)
            }
            refreshClaimStates(model.listDaily)
            if (CollectionUtils.isNotEmpty(model.listDaily)) {
                val daily = RewardModel()
                daily.title = getString(R.string.daily_tasks)
                daily.listDaily = model.listDaily
                rewards.add(daily)
            }
        }
        // A null rules value becomes an empty string, which hides the rules text view below.
        rules = model?.rules ?: ""
        TaskRewardManager.getInstance().also { task ->
            task.tag = rules
            task.checkInTask = model?.checkInAds
            task.checkInTasks = model?.listCheckIn
            if (CollectionUtils.isNotEmpty(model?.listOneTime)) {
                task.pendingTasks = model?.listOneTime
            } else {
                task.pendingTasks = model?.listReward
            }
            task.rewardTasks = model?.listDaily
            task.limitedTask = model?.watchAds
        }
        binding.txtRules.visibility = if (TextUtils.isEmpty(rules)) View.GONE else View.VISIBLE
    }

    private fun openLinkInApp(link: String, appPackage: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(link)
            intent.setPackage(appPackage)

            // If no activity in the requested package can handle the link, the package is cleared
            // so any handler can open it; any exception falls back to AppHelper.openInChrome.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                intent.setPackage(null)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppHelper.openInChrome(activity, link)
        }
    }

    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                activity?.finish()
            }
        })

        binding.txtRules.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                HtmlTextDialog.newInstance(rules)
                    .show(childFragmentManager, "RewardRulesDialog")
            }
        })
    }

    private fun showClaimDialog(task: TaskModel?, checkInTask: TaskModel?) {
        // Dismissal allows state loss so a replacement can be shown even after state is saved.
        claimDialog?.dismissAllowingStateLoss()
        claimDialog = TaskRewardDialog.newInstance(task, checkInTask, this)
        claimDialog?.show(childFragmentManager, "ClaimSuccessDialog")
    }

    private fun requestRewardAd(model: TaskModel?, position: Int) {
        // Disabled tasks are ignored; a null model still goes on to show the ad.
        if (model != null && model.isDisable) {
            return
        }
        currentPosition = position
        // The ad manager reports back through this fragment's RewardedAdCallback methods.
        AdStateManager.getInstance().showRewarded(this)
    }

    private fun refreshClaimStates(list: ArrayList<TaskModel>?) {
        if (list == null) return
        // Walks the list from the end. Each flow 4 task overwrites limitedTask, so the one with
        // the lowest index is stored last.
        for (i in list.size - 1 downTo 0) {
            when {
                // Flows 3 and 5 are recomputed unless already in state 2: state 1 when the
                // manager's check passes, otherwise 0.
                3 == list[i].claimFlow && 2 != list[i].claimedState -> {
                    list[i].claimedState =
                        if (TaskRewardManager.getInstance().canClaimByFlow(list[i])) 1 else 0
                }

                5 == list[i].claimFlow && 2 != list[i].claimedState -> {
                    list[i].claimedState =
                        if (TaskRewardManager.getInstance().isDurationReached(list[i])) 1 else 0
                }

                4 == list[i].claimFlow -> {
                    TaskRewardManager.getInstance().limitedTask = list[i]
                }
            }
        }
    }

}
