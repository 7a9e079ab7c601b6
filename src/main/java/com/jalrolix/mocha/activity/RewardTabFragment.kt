/*
 * Shows a pull-to-refresh tab listing the user's key balance, a check-in header and reward tasks,
 * and runs the ad-watching and claiming flows for those tasks. Data comes from the SelfCareApi
 * repository as a JSON string whose "code" must be 200 and whose "data" field Gson maps to
 * RewardHaloCoinResponse. That response is kept in haloCoinResponse and split into a flat list
 * that HaloAdapter renders as header, section title and task rows. Any successful check-in or task
 * claim reloads the whole list. Every network callback first checks that the fragment still has a
 * context and a view, because replies can arrive after the view is gone.
 */
package com.jalrolix.mocha.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.helper.DeepLinkRouter
import com.jalrolix.mocha.model.RewardHaloCoinResponse
import com.jalrolix.mocha.util.ListUtils
import app.ads3.AdStateManager
import app.ads3.RewardedAdCallback
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.binding.DialogIntroHaloCoinBinding
import app.binding.HaloCoinBinding
import app.binding.HaloCoinCheckInBinding
import app.binding.HaloCoinTaskItemBinding
import app.ui.common.ToastUtil
import app.util.ViewUtils
import holder.MissionRewardListener
import holder.RewardCheckInHolder
import selfcare.SelfCareApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RewardTabFragment : Fragment(), MissionRewardListener {

    private lateinit var binding: HaloCoinBinding
    private lateinit var haloAdapter: HaloAdapter
    /**
     * Set once the first load has been started through tab visibility, so repeated visibility
     * hints on the same fragment instance do not fetch again.
     */
    private var loaded: Boolean = false
    /**
     * Latest parsed reward data; task rows and the info popup read it, and the popup does nothing
     * while it is null.
     */
    private var haloCoinResponse: RewardHaloCoinResponse? = null
    /**
     * Created on first use, which is inside onCreateView, so requireContext in createViewModel
     * runs while the fragment is attached.
     */
    private val repository by lazy {
        createViewModel(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HaloCoinBinding.inflate(layoutInflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        haloAdapter = HaloAdapter()

        binding.recyclerView.adapter = haloAdapter

        // A pull-to-refresh only calls loadRewardData; the success and error listeners clear the
        // refreshing indicator.
        binding.root.setOnRefreshListener(::onRefresh)
        binding.titleKey.setOnClickListener { showInfoPopup(this, binding, it) }
        // For a logged-in user this already starts a load, so the load below can start a second
        // request when this tab is current.
        setupRewardViews()
        // The check avoids registering twice when the view is recreated but onDestroy has not run.
        // Because the subscription is sticky, registering delivers the last posted ChangeKeyEvent
        // at once, which starts another load.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val loginStatus = if (activity != null) (activity is HomeActivity) else false

        // Covers the case where this fragment is already the visible tab when its view is built,
        // since no visibility hint may follow; tab index 3 is taken as this tab.
        if ((activity as HomeActivity).getCurrentTabPosition() == 3) {
            loadRewardData()
            loaded = true
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && this::binding.isInitialized) {
            if (!loaded) {
                loadRewardData()
                loaded = true
            }
        }
    }

    class ChangeKeyEvent

    /**
     * Runs on the main thread because loadRewardData and its callbacks touch views. A null event
     * is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun changeKey(event: ChangeKeyEvent?) {
        event?.run {
            loadRewardData()

        }

    }


    /**
     * Called by the check-in header. The check-in request is only sent after an ad grants its
     * reward.
     */
    override fun onMissionRewarded(mission: RewardHaloCoinResponse.HalocoinMission) {
        ViewUtils.show(binding.dialogProgress)
        showRewardAd {
            onRewardAdWatched(this@RewardTabFragment, it)
        }
    }

    /**
     * Shows a rewarded ad for the ad unit read from remote config under the placement key.
     * callBack is only invoked, with true, from onUserEarnedReward; if the ad is closed or fails
     * without a reward, nothing follows except hiding the progress view.
     */
    fun showRewardAd(callBack: (Boolean) -> Unit) {
        ViewUtils.show(binding.dialogProgress)
        AdStateManager.getInstance()
            .showRewardedFor(
                FirebaseRemoteConfig.getInstance().getString("ADS_HALO_COIN_REWARD"),
                object : RewardedAdCallback {
                    override fun getPlacement(): String {
                        return "ADS_HALO_COIN_REWARD"
                    }

                    override fun onAdShown() {
                        // The ad callbacks can fire after the view is destroyed, so the progress
                        // view is only touched while view and context both exist.
                        if (view != null && context != null) {
                            ViewUtils.hide(binding.dialogProgress)
                        }
                    }

                    override fun onAdClosed() {
                        if (view != null && context != null) {
                            ViewUtils.hide(binding.dialogProgress)
                        }

                    }

                    override fun onAdFailedToLoad() {
                        if (view != null && context != null) {
                            ViewUtils.hide(binding.dialogProgress)
                            if (binding.root != null) {
                                ToastUtil.show(
                                    requireContext(),
                                    getString(R.string.no_more_video)
                                )
                            }
                        }
                    }

                    override fun onUserEarnedReward(reward: RewardItem) {
                        callBack(true)
                    }

                    override fun release() {

                    }

                }
            )
    }

    private fun setupRewardViews() {
        // Anonymous users get the login panel and no data load; only logged-in users see the
        // balance, title and coin views.
        val anonymous = App.getInstance().getAccountBusiness().isAnonymousLogin()
        if (anonymous) {
            ViewUtils.show(binding.llViewLogin)
            ViewUtils.hide(binding.icHalo)
            ViewUtils.hide(binding.titleKey)
            ViewUtils.hide(binding.tvCoin)
            ViewUtils.hide(binding.dialogProgress)
            binding.ivThumbLogin.setImageResource(R.drawable.ic_reward_anonymous)
            binding.tvContentLogin.setText(getString(R.string.label_reward_anonymous_content))
            binding.btnLogin.setOnClickListener {
                openMenu(this, it)
            }
        } else {
            loadRewardData()
            ViewUtils.show(binding.icHalo)
            ViewUtils.show(binding.titleKey)
            ViewUtils.show(binding.tvCoin)
            ViewUtils.hide(binding.llViewLogin)
        }

    }


    /**
     * Stores the new response, sets the balance text and replaces the adapter's items with one
     * list: the response object first, then the tasks section title, then every mission of type 1.
     * Missions of any other type go to listDay on the response, which reaches the check-in header
     * only through that response object.
     */
    private fun loadRewardData() {


        repository.loadHaloCoinRewardStatus(
            Response.Listener<String> { response ->
                context?.run {
                    // The binding stays assigned after the view is destroyed, so a null view means
                    // the reply is dropped instead of updating views that are no longer shown.
                    view ?: return@Listener
                    binding.root.isRefreshing = false
                    ViewUtils.hide(binding.dialogProgress)
                    try {
                        val jsonObject = JsonParser.parseString(response).asJsonObject
                        // A reply whose code is not 200 only stops the refresh and progress
                        // indicators; the list is left as it was.
                        if (jsonObject.get("code").asInt == 200) {

                            haloCoinResponse = ApplicationController.getInstance().getGson().fromJson(jsonObject.get("data").toString(), RewardHaloCoinResponse::class.java)
                            haloCoinResponse?.let {
                                val list = mutableListOf<Any>()
                                binding.tvCoin.text = it.keyBalance.toString()
                                // Each reply is parsed into a new response object, so the split
                                // lists are filled once per load. For example, missions of types
                                // 1, 2 and 1 give two tasks and one day entry.
                                it.halocoinMission?.forEach {  mission ->
                                    if (mission.type == 1) {
                                        it.listTask.add(mission)
                                    } else {
                                        it.listDay.add(mission)
                                    }
                                }
                                list += it
                                list += getString(R.string.key_tasks)
                                list.addAll(it.listTask)
                                haloAdapter.updateItemsDirect(list)
                            }
                        }
                    } catch (e: Exception) {
                        ToastUtil.show(requireContext(), getString(R.string.e500_internal_server_error))
                    }

                }
            },
            Response.ErrorListener {
                context?.run {
                    view ?: return@ErrorListener
                    ToastUtil.show(requireContext(), getString(R.string.e500_internal_server_error))
                    ViewUtils.hide(binding.dialogProgress)
                    binding.root.isRefreshing = false
                }
            }
        )
    }

    inner class HaloAdapter : BaseListAdapter() {

        /**
         * The types follow the list order built in loadRewardData: 0 is the response object shown
         * as the check-in header, 1 is a section title string, and 2 is anything else, expected to
         * be a mission.
         */
        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            if (item is RewardHaloCoinResponse) return 0
            if (item is String) return 1
            return 2
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            (viewHolder as BaseViewHolder).bindItem(position, getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            when (viewType) {
                0 -> {
                    val binding = HaloCoinCheckInBinding.inflate(LayoutInflater.from(requireContext()), parent, false)
                    return RewardCheckInHolder(binding, this@RewardTabFragment)
                }

                1 -> {
                    // The section title view is built in code, so its margins, font, color and
                    // size are all set here.
                    val textView = AppCompatTextView(requireContext()).apply {
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            topMargin = ListUtils.dpToPx(24f)
                            leftMargin = ListUtils.dpToPx(16f)
                            bottomMargin = ListUtils.dpToPx(6f)
                        }
                        typeface = ResourcesCompat.getFont(parent.context, R.font.font_text_semibold)
                        setTextColor(Color.parseColor("#1A130F"))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    }
                    return MissionTitleViewHolder(textView)
                }

                else -> {
                    val binding = HaloCoinTaskItemBinding.inflate(LayoutInflater.from(requireContext()), parent, false)
                    return MissionViewHolder(binding)
                }
            }
        }

    }

    class MissionTitleViewHolder(private val titleView: AppCompatTextView) : BaseViewHolder(titleView) {

        override fun bindItem(position: Int, obj: Any?) {
            super.bindItem(position, obj)
            titleView.text = obj as String
        }
    }

    /**
     * Inner so its click handler can pass the fragment to onMissionButtonClick; the handler is
     * attached once per holder, and the mission is looked up again at click time from the adapter
     * position.
     */
    inner class MissionViewHolder(private val binding: HaloCoinTaskItemBinding) :
        BaseViewHolder(binding.root) {

        init {
            binding.btnAction.setOnClickListener {
                onMissionButtonClick(this@RewardTabFragment, this, it)
            }
        }

        /**
         * Anything that is not a mission leaves the row with its earlier contents.
         */
        override fun bindItem(position: Int, obj: Any?) {
            super.bindItem(position, obj)
            val mission = obj as? RewardHaloCoinResponse.HalocoinMission ?: return
            val context = this@RewardTabFragment
            binding.let {
                it.tvBonus.text = "+" + mission.rewardKey
                it.tvDes.text = mission.name
                // A turn reward takes precedence over a point reward. For example, rewardTurn 2
                // with rewardPoint 10 shows "+2" with the gift icon. With both at zero, the extra
                // icon and text are hidden.
                if (mission.rewardTurn > 0) {
                    it.icGift.visibility = View.VISIBLE
                    it.tvBonusPoint.visibility = View.VISIBLE
                    it.tvBonusPoint.text = "+" + mission.rewardTurn
                    it.icGift.setImageResource(R.drawable.ic_giff_task)
                } else if (mission.rewardPoint > 0) {
                    it.icGift.visibility = View.VISIBLE
                    it.tvBonusPoint.visibility = View.VISIBLE
                    it.tvBonusPoint.text = "+" + mission.rewardPoint
                    it.icGift.setImageResource(R.drawable.ic_point_halo_coin)
                } else {
                    it.icGift.visibility = View.GONE
                    it.tvBonusPoint.visibility = View.GONE
                }


                // Only the free-video task can show as done, and only when the free-view count
                // equals maxPerDay exactly. For example, 3 views against a limit of 3 disables the
                // button with the tick icon.
                val isCompleted = if (mission.code == "WATCH_VIDEO_FREE") {
                    context.haloCoinResponse?.videoFreeView?.let{it == mission.maxPerDay}?:false
                } else
                    false

                if (isCompleted) {
                    it.btnAction.setText(R.string.done)
                    it.btnAction.setTextColor(Color.parseColor("#FF5100"))
                    it.btnAction.isEnabled = false
                    it.btnAction.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_tick_halo_coin,
                        0,
                        0,
                        0
                    )
                } else {
                    // The else branch resets the text, color, enabled state and icon, because
                    // recycled holders may still carry the done styling from another row.
                    it.btnAction.text = mission.button
                    it.btnAction.setTextColor(Color.WHITE)
                    it.btnAction.isEnabled = true
                    it.btnAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }

                // Glide is tied to the fragment, so the load follows the fragment's lifecycle.
                Glide.with(context).load(mission.icon).into(it.icon)

                when (mission.code) {
                    "WATCH_VIDEO_FREE" -> {
                        // A missing response counts as 0 free views, giving for example " (0/5)".
                        val freeCount = " (${context.haloCoinResponse?.videoFreeView ?: 0}/${mission.maxPerDay})"
                        val text = mission.name + freeCount
                        val spannable =
                            SpannableString(text)
                        // indexOf searches only from the start of the count suffix, so the bold
                        // span goes on the free-view count and never on digits in the name.
                        val index =
                            text.indexOf((context.haloCoinResponse?.videoFreeView ?: 0).toString(), text.length - freeCount.length)
                        val typeface = ResourcesCompat.getFont(context.requireContext(),R.font.font_text_semibold)!!
                        // For the name "Watch 2 videos", 2 views and a limit of 5, the text is
                        // "Watch 2 videos (2/5)", 20 characters long. The search starts at 14,
                        // finds "2" at 16, and bolds the range from 16 to 17.
                        spannable.setSpan(
                            TypefaceSpan2(typeface),
                            index,
                            index + (context.haloCoinResponse?.videoFreeView ?: 0).toString().length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        it.tvDes.text = spannable
                    }
                    "PURCHASE_ANY_BUNDLE" -> {

                    }
                    "INVITE" -> {

                    }

                    "WATCH_UNLIMITED_VIDEO" -> {

                    }

                    else -> {}
                }
            }

        }

    }



    private fun onRefresh() {
        loadRewardData()
    }

    /**
     * Sends the daily check-in once the ad grants its reward; RefreshListener reloads the list if
     * it succeeds.
     */
    private fun onRewardAdWatched(context: RewardTabFragment, isAdWatched: Boolean) {
        ViewUtils.show(context.binding.dialogProgress)
        context.run {
            repository.dailyCheckin(RefreshListener(this@RewardTabFragment), RefreshErrorListener(this@RewardTabFragment))
        }
    }
    private fun onMissionButtonClick(context: RewardTabFragment, holder: RewardTabFragment.MissionViewHolder, view: View) {
        // Reads the mission from the adapter at click time, so the click acts on the row's current
        // item; anything that is not a mission is ignored.
        val mission = context.haloAdapter.getItem(holder.bindingAdapterPosition) as? RewardHaloCoinResponse.HalocoinMission ?: return
        if (mission.code == "WATCH_UNLIMITED_VIDEO" || mission.code == "WATCH_VIDEO_FREE") {
            if(mission.code == "WATCH_VIDEO_FREE"){
                // Repeats the limit check at click time using ">=". For example, 5 views against a
                // limit of 5 returns before any ad is requested.
                if((context.haloCoinResponse?.videoFreeView ?:0) >= mission.maxPerDay) {
                    return
                }
            }
            context.showRewardAd {
                claimMission(context, mission, it)
            }
        } else {
            // Tasks that do not use video open their deep link instead; the host activity must be
            // a BaseSlidingFragmentActivity for the cast to succeed.
            DeepLinkRouter.getInstance().openHaloLink(context.activity as BaseSlidingFragmentActivity, mission.deepLink)
        }
    }

    /**
     * The claim is sent after the ad's reward callback, which may come once the view is gone, so
     * it stops early when there is no view or context.
     */
    private fun claimMission(context: RewardTabFragment, mission: RewardHaloCoinResponse.HalocoinMission, isAdWatched: Boolean) {
        context.run {
            view ?: return
            this.context ?: return
        }
        ViewUtils.show(context.binding.dialogProgress)
        try {
            context.repository.rewardTask(
                mission.code,
                MissionClaimListener(context, mission),
                MissionClaimErrorListener(context)
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Used after the daily check-in. It stops both indicators and reloads only on code 200; a
     * parse failure leaves the list unchanged and shows no message.
     */
    private class RefreshListener(private val fragment: RewardTabFragment) : Response.Listener<String> {
        override fun onResponse(response: String) {
            fragment.context?.takeIf { fragment.view != null }?.let {
                try {
                    fragment.binding.root.isRefreshing = false
                    ViewUtils.hide(fragment.binding.dialogProgress)
                    val jsonObject = JsonParser.parseString(response).asJsonObject
                    if (jsonObject.get("code").asInt == 200) {
                        fragment.loadRewardData()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Stops both indicators and shows the server-error toast, but only while the view still
     * exists.
     */
    private class RefreshErrorListener(private val fragment: RewardTabFragment) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            fragment.context?.takeIf { fragment.view != null }?.let {
                fragment.binding.root.isRefreshing = false
                ViewUtils.hide(fragment.binding.dialogProgress)
                ToastUtil.show(it, fragment.getString(R.string.e500_internal_server_error))
            }
        }
    }

    /**
     * Keeps the claimed mission so that, on success, a mission that grants points can set the
     * application-wide rewardPointChanged flag before the list reloads.
     */
    private class MissionClaimListener(private val fragment: RewardTabFragment, private val mission: RewardHaloCoinResponse.HalocoinMission) : Response.Listener<String> {
        override fun onResponse(response: String) {
            fragment.context?.takeIf { fragment.view != null }?.let {
                val binding = fragment.binding
                ViewUtils.hide(binding.dialogProgress)
                try {
                    val jsonObject = JsonParser.parseString(response).asJsonObject
                    if (jsonObject.get("code").asInt == 200) {
                        if(mission.rewardPoint > 0){
                            ApplicationController.getInstance().rewardPointChanged = true
                        }
                        fragment.loadRewardData()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Only hides the progress view; a failed claim shows no message and does not reload.
     */
    private class MissionClaimErrorListener(private val fragment: RewardTabFragment) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            fragment.context?.takeIf { fragment.view != null }?.let {
                ViewUtils.hide(fragment.binding.dialogProgress)
            }
        }
    }

    /**
     * The popup is 70% of the root width and closes on an outside touch. For example, with a title
     * left of 100, width 200 and root width 1000, the arrow margin is 300 - 150 - 31dp in pixels.
     * The 0.15 is half of the 0.3 of root width that the popup does not cover.
     */
    private fun showInfoPopup(context: RewardTabFragment, binding: HaloCoinBinding, anchorView: View) {
        val haloCoinResponse = context.haloCoinResponse ?: return
        val popupWindow = PopupWindow(context.requireContext()).apply {
            val dialogBinding = DialogIntroHaloCoinBinding.inflate(LayoutInflater.from(context.requireContext()))
            isOutsideTouchable = true
            isFocusable = true
            width = (context.binding.root.width * 0.7f).toInt()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            contentView = dialogBinding.root
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Set up the content of popupWindow
            dialogBinding.description.text = haloCoinResponse.description
            // Place the arrow under the end of the key title
            (dialogBinding.icTriagle.layoutParams as LinearLayout.LayoutParams).leftMargin =
                ((context.binding.titleKey.left + context.binding.titleKey.width).toDouble() - context.binding.root.width * 0.15 - ListUtils.dpToPx(31f)).toInt()
        }
        // Anchored below the key title; the gravity sets how the popup is aligned relative to that
        // anchor.
        popupWindow.showAsDropDown(binding.titleKey, 0, 0, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    companion object {
        private fun createViewModel(fragment: RewardTabFragment): SelfCareApi {
            return SelfCareApi(fragment.requireContext())
        }

        /**
         * Does nothing when the fragment is detached; otherwise the host activity must be a
         * BaseSlidingFragmentActivity for the cast to succeed.
         */
        private fun openMenu(fragment: RewardTabFragment, view: View) {
            fragment.activity?.let {
                (it as BaseSlidingFragmentActivity).showLoginPrompt()
            }
        }
    }
}
