/*
 * Builds the profile screen: balance and bonus coins, VIP membership cards, a continue-watching
 * row, a top-up bonus label, user identity, menu rows and an optional banner ad. initData
 * subscribes the view model's LiveData to the update methods, seeds topupData from a cached JSON
 * copy, then starts the loads; each observer both draws views and, for balance, writes into
 * UserSession, which updateVipBadge and updateSectionVisibility read back. EventBus events,
 * purchase callbacks and user-info changes re-trigger loads or rebuild the banner. onResume
 * recomputes visibility and decides, from adEnabled and adLoaded, whether to rebuild or only
 * resume the banner. EventBus registration happens in initView and is undone in onDestroyView.
 */
package profile

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.ads.AdView
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.User
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.eventBus.BalanceEvent
import com.sollano.shortbinge.interfaces.eventBus.RewardEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateCanShowAdEvent
import com.sollano.shortbinge.interfaces.eventBus.UpdateListProduct
import com.sollano.shortbinge.interfaces.eventBus.UpdateVipInfoEvent
import com.sollano.shortbinge.interfaces.listener.ContinueWatchingAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnPurchaseListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.OnUserInfoChangedListener
import com.sollano.shortbinge.ui.base.AloneFragmentActivity
import com.sollano.shortbinge.ui.premium.PremiumActivity
import com.sollano.shortbinge.ui.topup.TopupActivity
import com.sollano.shortbinge.ui.wallet.WalletActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import com.jalrolix.mocha.helper.AppConstants
import app.ads3.AdUtils
import app.ads3.BannerAdController
import app.ads3.BannerAdListener
import app.base.BaseFragment2
import app.binding.MoreFragmentBinding
import app.image4.DeepLinkRouter
import app.image4.ImageLoader
import app.settings.AboutFragment2
import app.settings.RateAppDialog
import app.settings.SettingsFragment
import app.topup.ContinueWatchingAdapter
import app.topup.PackageAdapter
import app.topup.VipPackageAdapter
import app.util.AppHelper
import app.util.AppLog
import app.util.AppUtils2
import app.util.ScreenRoute
import app.util.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import app.decoration.DividerDecoration
import app.login.LoginFragment
import app.scope.AppScope

/**
 * As OnUserInfoChangedListener it refreshes user info on change, and as OnPurchaseListener it
 * reloads the balance after a successful purchase.
 */
class ProfileFragment : BaseFragment2<MoreFragmentBinding, BlockBusiness>(),
    OnUserInfoChangedListener, OnPurchaseListener {

    /**
     * Its item count is read by updateSectionVisibility to pick the bonus branch when there are no
     * VIP items.
     */
    private val watchingAdapter: PackageAdapter by lazy { PackageAdapter() }
    /**
     * Bound to recyclerMembership and filled from UserSession's VIP list in updateBalanceUI; a
     * non-zero count makes updateSectionVisibility choose the VIP layout.
     */
    private val historyAdapter: VipPackageAdapter by lazy { VipPackageAdapter() }
    /**
     * Bound to recyclerHistory; filled by updateContinueWatchingList, and its click listener is
     * set in initView.
     */
    private val continueWatchingAdapter: ContinueWatchingAdapter by lazy { ContinueWatchingAdapter() }

    /**
     * Lazy, so the controller is built with the activity present at first access, which can be
     * initAdView, onResume, onPause or onDetach.
     */
    private val adHelper: BannerAdController by lazy { BannerAdController(activity) }
    /**
     * Holds the isSubscribed value last passed to initAdView; true means that call destroyed and
     * hid the banner. onResume compares it with the current subscription to detect a change.
     */
    private var adEnabled = false
    /**
     * True only after onBannerLoaded has shown the banner; reset whenever the banner is destroyed,
     * so onResume resumes only a live banner.
     */
    private var adLoaded = false

    override fun createBinding(): MoreFragmentBinding {
        return MoreFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Observers are attached before the cached value is seeded and before any load starts, so
     * every result, cached or fresh, reaches the update methods.
     */
    override fun initData() {
        viewModel.addUserInfoListener(this)
        viewModel.balanceData.observe(viewLifecycleOwner, Observer(::updateBalanceUI))
        viewModel.topupData.observe(viewLifecycleOwner, Observer(::updateTopupBonusUI))
        viewModel.vipListData.observe(
            viewLifecycleOwner,
            Observer(::updateContinueWatchingList)
        )

        // Load cached topup prices
        try {
            // A missing or empty cache entry skips seeding; a malformed JSON string throws inside
            // the try and is only printed, so the screen still loads fresh prices.
            val cached = SPUtils.getInstance().getString("pref_list_product")
            if (!cached.isNullOrEmpty()) {
                val data = GsonUtils.fromJson(cached, TopupModel::class.java)
                if (data != null) {
                    // Seeding topupData lets the bonus label appear before loadTopupPrices
                    // returns; the later load result replaces it.
                    viewModel.topupData.value = data
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Results of these three loads arrive only through the observers registered above.
        viewModel.loadBalance()
        viewModel.loadContinueWatching()
        viewModel.loadTopupPrices()
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The shared menu row layout exposes menuIcon and menuTitle; the reward row uses icMenu
        // and titleMenu instead.
        binding.history.menuIcon.setImageResource(R.drawable.ic_rta_history)
        binding.history.menuTitle.setText(R.string.history_playback)
        binding.reward.icMenu.setImageResource(R.drawable.ic_rta_reward)
        binding.reward.titleMenu.setText(R.string.reward)
        binding.help.menuIcon.setImageResource(R.drawable.ic_rta_help)
        binding.help.menuTitle.setText(R.string.help_feedback)
        binding.rate.menuIcon.setImageResource(R.drawable.ic_rta_rate)
        binding.rate.menuTitle.setText(R.string.rate_app)
        binding.setting.menuIcon.setImageResource(R.drawable.ic_rta_setting)
        binding.setting.menuTitle.setText(R.string.settings)
        binding.termOfService.menuIcon.setImageResource(R.drawable.ic_rta_tos)
        binding.termOfService.menuTitle.setText(R.string.term_of_service)
        binding.privacyPolicy.menuIcon.setImageResource(R.drawable.ic_rta_privacy)
        binding.privacyPolicy.menuTitle.setText(R.string.privacy_policy)

        // The about and help rows are hidden, although their click handlers below are still
        // attached.
        ViewUtils.hide(binding.about.root)
        ViewUtils.hide(binding.help.root)
        binding.tvVersion.text = String.format(
            getString(R.string.label_func_version),
            "1.0.24 - 66 (" + AppConstants.buildInfo + ")"
        )

        binding.reward.root.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                DeepLinkRouter.getInstance().openReward(activity)
            }
        })

        binding.help.root.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // In review mode the help row sends a feedback email; otherwise it opens
                // LoginFragment inside AloneFragmentActivity.
                if (App.getInstance().isRevisionReviewEnabled()) {
                    AppHelper.sendFeedbackEmail(requireActivity())
                } else {
                    AloneFragmentActivity
                        .forActivity(requireActivity())
                        .start(LoginFragment::class.java, false)
                }
            }
        })

        binding.rate.root.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // In review mode the row opens the store with an empty completion callback;
                // otherwise it shows RateAppDialog on the parent fragment manager.
                if (App.getInstance().isRevisionReviewEnabled()) {
                    AppUtils2.openStoreThen(activity) {}
                } else {
                    val dialog = RateAppDialog.create()
                    dialog.show(parentFragmentManager, "RateAppDialog")
                }
            }
        })

        binding.setting.root.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                AloneFragmentActivity
                    .forActivity(requireActivity())
                    .start(SettingsFragment::class.java, false)
            }
        })

        binding.about.root.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                AloneFragmentActivity
                    .forActivity(requireActivity())
                    .start(AboutFragment2::class.java, false)
            }
        })

        // These listeners are nested classes with no fragment reference because
        // ActivityUtils.startActivity needs no context argument; tvMembership and btnTopup both
        // open TopupActivity.
        binding.layoutWallet.setOnClickListener(OpenWalletClickListener())
        binding.btnTopup.setOnClickListener(OpenTopupButtonListener())

        binding.icCopy.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // The copied text is the current UserSession id, not the value shown in tvUserId,
                // so both must stay in sync through updateUserInfoUI.
                AppHelper.copyToClipboard(requireActivity(), UserSession.getInstance().getUserIdString())
                ToastUtils.showShort(R.string.copy_success)
            }
        })

        binding.tvMembership.setOnClickListener(OpenTopupLinkListener())
        binding.layoutUpgradeMembership.setOnClickListener(OpenPremiumClickListener()
        )

        binding.history.root.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                activity?.let { AppUtils2.openFragmentScreen(it) }
            }
        })
        binding.termOfService.root.setOnClickListener(object : OnSingleClickListener() {
            // Returning true from isCheckNetwork marks this row, which loads a remote URL from
            // RemoteConfigHelper, for the base listener's network check; the privacy row does the
            // same.
            override fun isCheckNetwork(): Boolean {
                return true
            }

            override fun onSingleClick(view: View) {
                AppUtils2.openFragmentWithArgs(
                    activity,
                    RemoteConfigHelper.getInstance().getTermUrl(),
                    getString(R.string.term_of_service)
                )
            }
        })

        binding.privacyPolicy.root.setOnClickListener(object : OnSingleClickListener() {
            override fun isCheckNetwork(): Boolean {
                return true
            }

            override fun onSingleClick(view: View) {
                AppUtils2.openFragmentWithArgs(
                    activity,
                    RemoteConfigHelper.getInstance().getPrivacyUrl(),
                    getString(R.string.privacy_policy)
                )
            }
        })

        binding.ivExit.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                goBack()
            }
        })

        // updateUserInfoUI accepts null and then shows the guest state.
        viewModel.userData.observe(this, Observer(::updateUserInfoUI))
        binding.about.menuTitle.setText(getString(R.string.about))
        ImageLoader.setBackgroundRes(binding.layoutUpgradeMembership, R.drawable.bg_btn_pink)

        // Membership list setup
        val recyclerView = binding.recyclerMembership
        // The layout manager and divider are added only when absent, so running initView again on
        // the same RecyclerView does not stack dividers.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager =
                CustomLinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(
                DividerDecoration(
                    recyclerView.context,
                    R.drawable.divider_horiz,
                    true
                )
            )
        }
        // With no item animator, the full replacement done by updateItemsDirect redraws without
        // change animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = historyAdapter

        // Continue watching list setup
        continueWatchingAdapter.listener = object : ContinueWatchingAdapterListener {
            // The item may be null and is passed on unchanged, with ScreenRoute.History as the
            // route.
            override fun onClickItem(view: View, item: MovieDetailModel?) {
                AppUtils2.openMovieDetailByRoute(
                    activity,
                    item,
                    ScreenRoute.History,
                    false
                )
            }
        }

        // Same guarded setup as the membership list, but with the 8dp divider.
        val historyRecyclerView = binding.recyclerHistory
        if (historyRecyclerView.layoutManager == null) {
            historyRecyclerView.layoutManager =
                CustomLinearLayoutManager(
                    historyRecyclerView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
        }
        historyRecyclerView.setHasFixedSize(true)
        historyRecyclerView.isNestedScrollingEnabled = false
        if (historyRecyclerView.itemDecorationCount <= 0) {
            historyRecyclerView.addItemDecoration(
                DividerDecoration(
                    historyRecyclerView.context,
                    R.drawable.divider_horiz_8dp,
                    true
                )
            )
        }
        historyRecyclerView.itemAnimator = null
        historyRecyclerView.adapter = continueWatchingAdapter
        registerNetworkListener()

        // Only the image is loaded here; whether the tag is visible is decided in onResume.
        ImageLoader.loadResourceImage(binding.icTagFirstLogin, R.drawable.bg_newbie_tag_bonus)
    }

    private class OpenWalletClickListener : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            ActivityUtils.startActivity(WalletActivity::class.java)
        }
    }

    private class OpenTopupButtonListener : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            ActivityUtils.startActivity(TopupActivity::class.java)
        }
    }

    private class OpenPremiumClickListener : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            ActivityUtils.startActivity(PremiumActivity::class.java)
        }
    }

    private class OpenTopupLinkListener : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            ActivityUtils.startActivity(TopupActivity::class.java)
        }
    }

    fun refreshState(force: Boolean = false) {
        // No-op
    }

    /**
     * The banner is dropped when the user is subscribed or AdUtils reports banners disabled;
     * otherwise a banner is requested with the remote unit id and an adaptive size, and shown in
     * layoutAd once loaded.
     */
    private fun initAdView(isSubscribed: Boolean) {
        adEnabled = isSubscribed
        AppLog.debug("initAdView: $isSubscribed")
        if (isSubscribed || !AdUtils.isBannerEnabled()) {
            // Destroying releases the loaded banner, and adLoaded is cleared so onResume will not
            // call resume on it.
            adHelper.destroy()
            ViewUtils.hide(binding.layoutAd)
            adLoaded = false
        } else {
            adHelper.loadBanner(
                RemoteConfigHelper.getInstance().bannerAdUnitId,
                AdUtils.getAdaptiveBannerSize(),
                object : BannerAdListener {
                    override fun getPlacement(): String {
                        return "TabProfile"
                    }

                    override fun onBannerLoaded(view: AdView?) {
                        adHelper.show(binding.layoutAd)
                        adLoaded = true
                    }

                    // A failed load leaves adLoaded false; with adEnabled false, the next onResume
                    // meets the (!adEnabled && !adLoaded) test and requests a banner again.
                    override fun onAdFailedToLoad() {
                    }
                })
        }
    }

    /**
     * Priority is VIP items, then bonus items, then the upgrade prompt. Example: 0 VIP items, 3
     * bonus items and hasVip false show layoutMembership and recyclerProduct and hide
     * recyclerMembership and the upgrade button. If hasVip is still true from an earlier call, the
     * bonus branch leaves both lists as they were.
     */
    private fun updateSectionVisibility() {
        if (historyAdapter.getItemCount() > 0) {
            viewModel.hasVip = true
            ViewUtils.show(binding.layoutMembership)
            ViewUtils.show(binding.recyclerMembership)
            ViewUtils.hide(binding.recyclerProduct)
            ViewUtils.hide(binding.layoutUpgradeMembership)
        } else if (watchingAdapter.getItemCount() > 0) {
            viewModel.hasBonus = true
            ViewUtils.show(binding.layoutMembership)
            if (!viewModel.hasVip) {
                ViewUtils.hide(binding.recyclerMembership)
                ViewUtils.show(binding.recyclerProduct)
            }
            ViewUtils.hide(binding.layoutUpgradeMembership)
        } else {
            viewModel.hasVip = false
            viewModel.hasBonus = false
            ViewUtils.hide(binding.layoutMembership)
            ViewUtils.hide(binding.recyclerMembership)
            ViewUtils.hide(binding.recyclerProduct)
            ViewUtils.show(binding.layoutUpgradeMembership)
        }
    }

    /**
     * Labels are set from the model, then UserSession is updated before updateVipBadge, which
     * rewrites the same labels and the badge from the session; reversing these steps would show
     * the previous badge.
     */
    private fun updateBalanceUI(data: BalanceModel) {
        binding.tvCoin.setText(data.coinMain.toString())
        binding.tvBonus.setText(data.getTotalCoinBonus().toString())

        UserSession.getInstance().updateBalance(data)
        updateVipBadge()

        val lstVip = UserSession.getInstance().getVipList()
        // hasVip follows the session's VIP list, so an empty or null list switches to the upgrade
        // prompt; that branch leaves recyclerProduct unchanged.
        viewModel.hasVip = CollectionUtils.isNotEmpty(lstVip)
        historyAdapter.updateItemsDirect(lstVip)

        if (viewModel.hasVip) {
            ViewUtils.show(binding.layoutMembership)
            ViewUtils.show(binding.recyclerMembership)
            ViewUtils.hide(binding.recyclerProduct)
            ViewUtils.hide(binding.layoutUpgradeMembership)
        } else {
            ViewUtils.show(binding.layoutUpgradeMembership)
            ViewUtils.hide(binding.layoutMembership)
        }
    }

    private fun updateTopupBonusUI(data: TopupModel?) {
        // isAlive guards against updating views after the fragment's views are gone.
        if (!isAlive) {
            return
        }

        if (data == null) {
            ViewUtils.hide(binding.tvDiscount)
            ViewUtils.hide(binding.icTagDiscount)
        } else {
            // The label shows only for a positive bonus outside review mode; a bonus of 0 hides
            // both the text and the tag, and a bonus of 20 is formatted into label_x_bonus.
            val topBonusInProfile = data.getTopBonusInProfile()
            if (topBonusInProfile > 0 && !App.getInstance().isRevisionReviewEnabled()) {
                ViewUtils.show(binding.tvDiscount)
                binding.tvDiscount.text =
                    String.format(getString(R.string.label_x_bonus), topBonusInProfile)
                ViewUtils.show(binding.icTagDiscount)
            } else {
                ViewUtils.hide(binding.tvDiscount)
                ViewUtils.hide(binding.icTagDiscount)
            }
        }
    }

    /**
     * A null user shows the guest name, default avatar, id "0" and the sign-in text. A device
     * login shows the default avatar and either the guest name or the device model, depending on
     * whether login is enabled. An account shows its name or the device model, and its avatar URL
     * or a drawable named by UserSession.
     */
    private fun updateUserInfoUI(user: User?) {
        if (user == null) {
            binding.tvUsername.setText(R.string.guest)
            binding.ivAvatar.setImageResource(R.drawable.ic_default_avatar)
            binding.tvUserId.setText(getString(R.string.user_id, "0"))
            binding.btnLogin.setText(R.string.sign_in)
        } else {
            if (user.isLoginDevice) {
                ImageLoader.loadResourceImage(
                    binding.ivAvatar,
                    R.drawable.ic_default_avatar
                )
                if (RemoteConfigHelper.getInstance().isLoginEnabled()) {
                    binding.tvUsername.text = getString(R.string.guest)
                } else {
                    binding.tvUsername.text = DeviceUtils.getModel()
                }
            } else {
                if (TextUtils.isEmpty(user.name)) {
                    binding.tvUsername.text = DeviceUtils.getModel()
                } else {
                    binding.tvUsername.text = user.name
                }
                if (TextUtils.isEmpty(user.avatar)) {
                    ImageLoader.loadDrawableByName(
                        binding.ivAvatar,
                        UserSession.getInstance().getAvatarResName()
                    )
                } else {
                    ImageLoader.loadImage(binding.ivAvatar, user.avatar)
                }
            }
            // The id line is written for both device and account users.
            binding.tvUserId.text = getString(R.string.user_id, user.id.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here matches the registration in initView, so events stop reaching a
        // binding whose views are destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        App.getInstance().getListenerUtils().removerListener(this)
    }

    /**
     * Only adLoaded is reset; adEnabled keeps its value, so after a re-attach onResume rebuilds
     * the banner when adEnabled is false.
     */
    override fun onDetach() {
        adLoaded = false
        adHelper.destroy()
        super.onDetach()
    }

    /**
     * All subscribers run on the main thread because they touch views or the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent) {
        refreshState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BalanceEvent) {
        // isAlive is checked inside the coroutine because the launch may run after the view is
        // gone.
        AppScope.getInstance().launch {
            if (isAlive) {
                viewModel.loadBalance()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateListProduct) {
        if (isAlive) {
            // This branch has no body, so every UpdateListProduct event, from any source, changes
            // nothing.
            if ("home" == event.source) {
                // No action is taken for this source
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateVipInfoEvent) {
        if (isAlive) {
            // Both this event and UpdateCanShowAdEvent rebuild the banner from isVipSubscribed,
            // whereas onResume uses isSubscribed.
            initAdView(UserSession.getInstance().isVipSubscribed())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateCanShowAdEvent) {
        if (isAlive) {
            initAdView(UserSession.getInstance().isVipSubscribed())
        }
    }

    override fun onUserInfoChanged() {
        // The guard skips the refresh once the fragment's views are gone.
        if (isAlive) {
            viewModel.refreshUserInfo()
        }
    }

    private fun updateVipBadge() {
        // Coins are read from UserSession, so this overwrites whatever updateBalanceUI set from
        // its model.
        binding.tvCoin.text = UserSession.getInstance().coinMain.toString()
        binding.tvBonus.text = UserSession.getInstance().getTotalBonusCoins().toString()
        val bestVip = UserSession.getInstance().getBestVip()
        if (bestVip != null) {
            ViewUtils.show(binding.ivAvatarFrame)
            // A null packageType becomes an empty string and falls to the else branch, which uses
            // the weekly badge like "WEEKLY".
            when (bestVip.packageType ?: "") {
                "YEARLY" -> ImageLoader.loadResourceImage(
                    binding.ivAvatarFrame,
                    R.drawable.ic_badge_vip4_year
                )

                "MONTHLY" -> ImageLoader.loadResourceImage(
                    binding.ivAvatarFrame,
                    R.drawable.ic_badge_vip4_month
                )

                "WEEKLY" -> ImageLoader.loadResourceImage(
                    binding.ivAvatarFrame,
                    R.drawable.ic_badge_vip4_week
                )

                else -> ImageLoader.loadResourceImage(
                    binding.ivAvatarFrame,
                    R.drawable.ic_badge_vip4_week
                )
            }
        } else {
            ViewUtils.hide(binding.ivAvatarFrame)
        }
    }

    private fun updateContinueWatchingList(list: ArrayList<MovieDetailModel>?) {
        // Null and empty lists both clear the adapter with null and hide the row; any non-empty
        // list replaces its items.
        if (CollectionUtils.isNotEmpty(list)) {
            continueWatchingAdapter.updateItemsDirect(list)
            ViewUtils.show(binding.recyclerHistory)
        } else {
            continueWatchingAdapter.updateItemsDirect(null)
            ViewUtils.hide(binding.recyclerHistory)
        }
    }

    override fun onPurchaseSuccess(paymentType: String, productId: String) {
        // The reload is launched on AppScope and skipped if the view is gone by the time it runs.
        AppScope.getInstance().launch {
            if (isAlive) {
                viewModel.loadBalance()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Visibility is recomputed from the adapters' current contents before the badge and login
        // prompts are refreshed.
        updateSectionVisibility()
        updateVipBadge()

        if (!RemoteConfigHelper.getInstance().isLoginEnabled()) {
            ViewUtils.hide(binding.btnLogin)
        }

        // When login is enabled, an account login hides the first-login prompt and sets the avatar
        // margin to 20dp.
        if (RemoteConfigHelper.getInstance().isLoginEnabled()) {
            if (UserSession.getInstance().isLoginAccount()) {
                ViewUtils.hide(binding.tvFirstLogin)
                ViewUtils.hide(binding.icTagFirstLogin)
                ViewUtils.setMarginTop(binding.layoutAvatar, SizeUtils.dp2px(20f))
            } else {
                val firstLoginLabel = RemoteConfigHelper.getInstance().getBonusFirstLoginLabel()
                // The first-login prompt needs a non-empty label, PREF_LOGIN_WITH_ACCOUNT false
                // and review mode off; when shown, the avatar margin becomes 24dp instead of 20dp.
                if (firstLoginLabel.isNotEmpty() && !SPUtils.getInstance()
                        .getBoolean("PREF_LOGIN_WITH_ACCOUNT") && !App.getInstance()
                        .isRevisionReviewEnabled()
                ) {
                    binding.tvFirstLogin.text = firstLoginLabel
                    ViewUtils.show(binding.tvFirstLogin)
                    ViewUtils.show(binding.icTagFirstLogin)
                    ViewUtils.setMarginTop(binding.layoutAvatar, SizeUtils.dp2px(24f))
                } else {
                    ViewUtils.hide(binding.tvFirstLogin)
                    ViewUtils.hide(binding.icTagFirstLogin)
                    ViewUtils.setMarginTop(binding.layoutAvatar, SizeUtils.dp2px(20f))
                }
            }
        } else {
            ViewUtils.hide(binding.btnLogin)
            ViewUtils.hide(binding.tvFirstLogin)
            ViewUtils.hide(binding.icTagFirstLogin)
            ViewUtils.setMarginTop(binding.layoutAvatar, SizeUtils.dp2px(20f))
        }
        // The rate row is hidden in both branches; the reward row is visible only outside review
        // mode.
        if (App.getInstance().isRevisionReviewEnabled()) {
            binding.rate.root.setVisibility(View.GONE)
            binding.reward.root.setVisibility(View.GONE)
        } else {
            binding.rate.root.setVisibility(View.GONE)
            binding.reward.root.setVisibility(View.VISIBLE)
        }

        // Prices are reloaded on every resume while watch video is disabled, which also refreshes
        // the bonus label through the observer.
        if (!UserSession.getInstance().isWatchVideoEnabled()) {
            viewModel.loadTopupPrices()
        }

        // Rebuild the banner when the subscription state changed or no banner is loaded yet
        if (adEnabled != UserSession.getInstance()
                .isSubscribed() || (!adEnabled && !adLoaded)
        ) {
            initAdView(UserSession.getInstance().isSubscribed())
        } else if (adLoaded) {
            adHelper.resume()
        }
    }

    override fun onPause() {
        // The banner is paused before the base class's pause handling runs.
        adHelper.pause()
        super.onPause()
    }
}
