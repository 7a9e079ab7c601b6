/*
 * Shows a bottom sheet that lets the user unlock a chapter by buying a package or by watching a
 * rewarded ad. readArguments fills the price header and coin balance, observes the
 * BillingViewModel LiveData and starts loading, and product lists flow through onTopupChanged and
 * mergePackages into the adapter. Tapping a package starts a transaction, its id is sent for
 * verification 30 seconds later, and the next balance update reports the unlock through
 * DialogUnlockChapterListener. The flags awaitingUnlock and adRequested decide whether a dismiss
 * counts as a cancel, and UnlockAdListener reports the ad result after the sheet has closed.
 */
package app.ui.dialog

import com.sollano.shortbinge.data.api.response.result
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.halotel.superapp.R
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.TaskRewardManager
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.TransactionResponse
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.eventBus.BalanceEvent
import com.sollano.shortbinge.interfaces.listener.DialogLimitedOfferInAppListener
import com.sollano.shortbinge.interfaces.listener.DialogUnlockChapterListener
import com.sollano.shortbinge.interfaces.listener.OnPurchaseListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.QueryPackageListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.interfaces.listener.TopupListener
import com.sollano.shortbinge.ui.base.BaseActivity
import com.sollano.shortbinge.ui.topup.TopupActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import app.ads3.AdStateManager
import app.ads3.RewardedAdCallback
import app.api.ApiClient
import app.ui.topup.TopupAdapter
import app.binding.DialogTopupUnlockChapterBinding
import app.util.AppHelper
import app.util.AppKeys
import app.util.AppLog
import app.util.AppUtils2
import app.util.IntentBundleUtils
import app.util.ViewUtils
import viewmodel.BillingViewModel
import org.greenrobot.eventbus.EventBus

/**
 * The dialog is its own adapter callback (onClickTopup), purchase callback, load-state navigator
 * for the view model, and price-query callback.
 */
class UnlockChapterDialog : BaseBottomSheet(), TopupListener, OnPurchaseListener,
    RecyclerNavigator, QueryPackageListener {
    /**
     * Read from the arguments bundle. Only filmId is used, when the ad unlock is reported.
     */
    private var movieInfo: MovieInfo? = null
    /**
     * Supplies the coin and event prices for the header and the index sent with an ad unlock.
     */
    private var chapter: ChapterModel? = null
    /**
     * The package last tapped. Its productId, price and currency are sent for verification, and
     * its payment type picks the unlock flavour once the balance arrives.
     */
    private var selectedPackage: PackageModel? = null
    /**
     * Set directly by newInstance and not stored in the arguments bundle. Every callback
     * null-checks it.
     */
    private var unlockListener: DialogUnlockChapterListener? = null
    /**
     * Inflated on first access, which happens in createContentView.
     */
    private val binding by lazy { createBinding() }
    /**
     * Scoped to this fragment through ViewModelProvider(this).
     */
    private val viewModel by lazy { createViewModel() }
    private val adapter by lazy { createAdapter() }
    /**
     * Top-level adapter rows, each a TopupModel. refreshLists rebuilds it in place.
     */
    private val packages = ArrayList<Any>()
    private val subModel = TopupModel().apply { productType = 2 }
    private val iapModel = TopupModel()
    private val coinModel = TopupModel().apply { productType = 4 }
    /**
     * Stays true until an unlock or cancel has been reported. onDismiss reports a cancel only
     * while it is true, so the listener is not told twice.
     */
    private var awaitingUnlock = true
    /**
     * A non-empty value marks a purchase waiting for verification. onBalanceChanged clears it so
     * one balance update resolves it only once.
     */
    private var transactionId: String? = ""
    /**
     * Single-ad mode, read from the arguments. It changes the ad labels and the source string sent
     * with the unlock.
     */
    private var singleAd = false
    /**
     * Makes sure onAdClosed reports onUnlockAdSuccess at most once per shown ad.
     */
    private var adFinished = false
    /**
     * Set when the ad button is tapped, so the dismiss that follows does not count as a cancel.
     */
    private var adRequested = false

    private fun createBinding(): DialogTopupUnlockChapterBinding {
        return DialogTopupUnlockChapterBinding.inflate(
            this.layoutInflater
        )
    }

    private fun createViewModel(): BillingViewModel {
        return ViewModelProvider(this).get(
            BillingViewModel::class.java
        )
    }

    private fun createAdapter(): TopupAdapter {
        return TopupAdapter(this)
    }

    /**
     * Builds the row list. It holds at most one of subModel and coinModel, with subscriptions
     * preferred, followed by iapModel when it has IAP items or a best offer. With an empty listSub
     * and a non-empty listSubCoin, the rows are coinModel and then, if filled, iapModel.
     */
    private fun refreshLists() {
        packages.clear()
        if (CollectionUtils.isNotEmpty(subModel.listSub)) {
            packages.add(subModel)
        } else if (CollectionUtils.isNotEmpty(coinModel.listSubCoin)) {
            packages.add(coinModel)
        }
        if (CollectionUtils.isNotEmpty(iapModel.listIAP) || CollectionUtils.isNotEmpty(iapModel.bestOffer)) {
            packages.add(iapModel)
        }
    }

    /**
     * Flattens the best offers, the IAP packages and the subscriptions, in that order, into
     * subModel.listSub. For example, best offer [A], IAP [B, C] and subs [D] give [A, B, C, D].
     * The coin subscriptions are copied into coinModel as they are.
     */
    private fun mergePackages(model: TopupModel) {
        val subs = ArrayList<PackageModel>()
        subs.clear()
        val bestOfferInApp = model.getBestOfferInApp()
        if (bestOfferInApp != null) {
            subs.addAll(bestOfferInApp)
        }
        val listIAP = model.listIAP
        if (listIAP != null) {
            subs.addAll(listIAP)
        }
        val listSub = model.listSub
        if (listSub != null) {
            subs.addAll(listSub)
        }
        this.subModel.listSub = subs
        this.coinModel.listSubCoin = model.listSubCoin
        refreshLists()
    }

    /**
     * Handles the reply to startTransaction. On success the id is stored and verification runs
     * 30000 ms later on the UI thread. Codes 9009 and 9010 open the error dialog with the server
     * text, and any other failure shows a generic toast.
     */
    private fun onTransactionResponse(response: TransactionResponse) {
        // Pairs with the extendSessionTimeout call made before the request.
        cancelSessionTimeout()
        if (response.result != null && response.isSuccess) {
            transactionId = response.result?.transactionId
            AppLog.infoWithTag(
                logTag(),
                "transactionId: $transactionId"
            )
            // Check the transaction again after 30 seconds
            ThreadUtils.runOnUiThreadDelayed(
                {
                    reportPurchase()
                },
                30000
            )
        } else if (response.code == 9009 || response.code == 9010) {
            showErrorDialog(response.code, response.desc)
        } else {
            ToastUtils.showShort(
                R.string.msg_error_common
            )
        }
    }

    /**
     * Does nothing when no transaction id is pending, for example after onBalanceChanged has
     * already cleared it.
     */
    private fun reportPurchase() {
        if (!TextUtils.isEmpty(transactionId)) {
            extendSessionTimeout()
            viewModel.verifyPurchase(
                selectedPackage?.productId,
                "com.halotel.superapp",
                transactionId,
                UserSession.instance.getAccessToken(),
                selectedPackage?.price.toString(),
                selectedPackage?.currency
            )
        }
    }

    private fun onTopupChanged(model: TopupModel) {
        mergePackages(model)
        adapter.updateItemsDirect(
            packages
        )
    }

    /**
     * Refreshes the coin and bonus labels on every balance update. When a transaction is pending,
     * it then resolves the unlock by the selected package's type: "subs" gives
     * onUnlockSuccess(true) and "inapp" gives false. Any other type only clears the id and leaves
     * the sheet open.
     */
    private fun onBalanceChanged(model: BalanceModel?) {
        cancelSessionTimeout()
        if (model != null) {
            val session = UserSession.instance
            session.updateBalance(model)
            binding.tvCoin.text = AppHelper.formatCompactCount(
                session.coinMain
            )
            binding.tvBonus.text = AppHelper.formatCompactCount(
                session.getTotalBonusCoins()
            )
            if (!TextUtils.isEmpty(transactionId)) {
                // Cleared before the type check, so later balance updates do not trigger a second
                // unlock.
                transactionId = ""
                if (selectedPackage?.getPaymentType() == "subs") {
                    EventBus.getDefault().post(
                        BalanceEvent()
                    )
                    // Cleared before dismissing, so onDismiss does not also report a cancel.
                    awaitingUnlock = false
                    if (unlockListener != null) {
                        unlockListener?.onUnlockSuccess(
                            true
                        )
                    }
                    dismissAllowingStateLoss()
                } else if (selectedPackage?.getPaymentType() == "inapp") {
                    EventBus.getDefault().post(
                        BalanceEvent()
                    )
                    awaitingUnlock = false
                    if (unlockListener != null) {
                        unlockListener?.onUnlockSuccess(
                            false
                        )
                    }
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun onRetryClick(view: View) {
        retryLoadData()
    }

    private fun refreshAdapter() {
        adapter.updateItemsDirect(
            packages
        )
    }

    /**
     * Clears the selection in the IAP, subscription and coin-subscription lists, so only the given
     * package stays selected. Passing null clears everything.
     */
    private fun selectPackage(model: PackageModel?) {
        // The !! throws if any list holds a null element.
        val listIAP = iapModel.listIAP
        if (listIAP != null) {
            for (pkg in listIAP) {
                pkg!!.isSelected = false
            }
        }
        val listSub = subModel.listSub
        if (listSub != null) {
            for (pkg in listSub) {
                pkg!!.isSelected = false
            }
        }
        val listSubCoin = coinModel.listSubCoin
        if (listSubCoin != null) {
            for (pkg in listSubCoin) {
                pkg!!.isSelected = false
            }
        }
        if (model != null) {
            model.isSelected = true
        }
        // A full refresh, because the selection can change in any of the three nested lists.
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds a blocking one-button notice. Codes 9010 and 9013 label the button "register" and
     * anything else "got it". Touching outside and back-cancel are both disabled, so the only way
     * out is the button.
     */
    private fun showErrorDialog(code: Int, desc: String?) {
        val dialog = MessageDialog.createEmpty()
        dialog.setTitle(
            R.string.notification
        )
        dialog.setMessageText(
            desc
        )
        dialog.setClickableLink(
            true
        )
        dialog.setSingleButtonMode()
        dialog.setPositiveButton(
            if (code == 9010 || code == 9013) R.string.register else R.string.got_it
        )
        dialog.setDialogCancelable(
            false
        )
        dialog.setCanceledOnTouchOutside(
            false
        )
        dialog.setTextCentered(
            false
        )
        dialog.setButtonCallback { result ->
            onErrorDialogAction(
                dialog,
                code,
                result
            )
        }
        dialog.show(this.parentFragmentManager, "ConfirmDialog")
    }

    private fun onErrorDialogAction(
        dialog: MessageDialog,
        code: Int,
        result: DialogAction
    ) {
        if (result == DialogAction.positive) {
            dialog.dismissAllowingStateLoss()
            // Only these codes open the dialer. The '#' is URI-encoded because a raw '#' in a URI
            // starts the fragment part and would cut the number.
            if (code == 9010 || code == 9013) {
                val intent = Intent(
                    "android.intent.action.DIAL", Uri.parse(
                        "tel:" + "*150*88#".replace(
                            "#",
                            Uri.encode("#")
                        )
                    )
                )
                // Uses the error dialog's own context, because this sheet may already be gone.
                if (dialog.context != null) {
                    dialog.context!!.startActivity(
                        intent
                    )
                }
            }
        }
    }

    /**
     * Opens the sheet fully expanded and not swipe-hideable, with its content at 80% of the screen
     * height. For example, a 2000 px screen gives 1600 px. Any exception is printed and ignored.
     */
    override fun setupSheetHeight() {
        try {
            val bottomSheet = dialog as? BottomSheetDialog
            if (bottomSheet != null) {
                val behavior = bottomSheet.behavior
                if (behavior != null) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isHideable = false
                }
            }
            ViewUtils.setHeight(
                binding.getRoot(), (ScreenUtils.getScreenHeight() * 0.8).toInt()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun applyStyle() {
        setStyle(
            STYLE_NO_TITLE, R.style.TopupUnlockBottomSheetDialog
        )
    }

    /**
     * Gives the limited-time subscription offer one chance before the sheet closes. It returns
     * true only when the offer dialog was shown. fromCancel is true when the sheet is already
     * being cancelled, so the method must not dismiss it again.
     */
    fun tryShowLimitedOffer(fromCancel: Boolean): Boolean {
        var shown: Boolean? = null
        if (awaitingUnlock && !TopupOfferManager.instance.isSubscriptionActive) {
            val activity = getActivity()
            if (activity != null) {
                // When the offer is shown, this sheet stays open, and the offer's listener later
                // reports success or cancel and dismisses the sheet. A purchase failure leaves
                // everything as it is.
                shown = AppUtils2.showSubscriptionDialog(
                    activity,
                    TopupOfferManager.instance.topup?.discount,
                    object : DialogLimitedOfferInAppListener {
                        override fun onPurchaseSuccess(onSubscription: Boolean) {
                            EventBus.getDefault().post(
                                BalanceEvent()
                            )
                            awaitingUnlock = false
                            if (unlockListener != null) {
                                unlockListener?.onUnlockSuccess(
                                    onSubscription
                                )
                            }
                            dismissAllowingStateLoss()
                        }

                        override fun onPurchaseFailure() {}
                        override fun onCancelPurchase() {
                            awaitingUnlock = false
                            if (unlockListener != null) {
                                unlockListener?.onCancelUnlock()
                            }
                            dismissAllowingStateLoss()
                        }
                    }, "unlock_player"
                )
            }
            if (shown == true) {
                // Clearing awaitingUnlock here stops onDismiss from reporting a cancel on top of
                // the offer's own callbacks. Setting isSubscriptionActive makes later calls skip
                // the offer.
                awaitingUnlock = false
                TopupOfferManager.instance.isSubscriptionActive = true
                return true
            }
        }
        // Reached when the offer is skipped or not shown.
        if (!fromCancel) {
            dismissAllowingStateLoss()
        }
        return false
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

    /**
     * Back-press or an outside touch cancels the sheet, which gets the same offer chance as the
     * close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(
            dialog
        )
        tryShowLimitedOffer(
            true
        )
    }

    /**
     * selectedPackage is overwritten before the null check, so a null tap also clears the
     * remembered package.
     */
    override fun onClickTopup(
        index: Int,
        pkg: PackageModel?
    ) {
        selectedPackage = pkg
        if (pkg == null) {
            return
        }
        selectPackage(
            pkg
        )
        extendSessionTimeout()
        // Each attempt gets a fresh 16-length id from AppHelper.generateRandomId.
        viewModel.startTransaction(
            pkg.productId,
            AppHelper.generateRandomId(
                16
            )
        )
    }

    override fun onDetach() {
        TopupOfferManager.instance.isBestOfferPending = false
        super.onDetach()
    }

    /**
     * When the adapter reports a non-negative selectedProductId, that value is stored in
     * TopupOfferManager and in SharedPreferences, together with the current time.
     */
    override fun onDismiss(dialog: DialogInterface) {
        TopupOfferManager.instance.isBestOfferPending = false
        if (adapter.selectedProductId >= 0) {
            TopupOfferManager.instance.limitedOfferMillis = adapter.selectedProductId
            SPUtils.getInstance().put(
                "PREF_KEY_TIME_LIMITED_OFFER",
                TopupOfferManager.instance.limitedOfferMillis
            )
            SPUtils.getInstance().put(
                "PREF_LAST_TIME_LIMITED_OFFER",
                System.currentTimeMillis()
            )
        }
        super.onDismiss(
            dialog
        )
        // A plain close with no unlock reported and no ad requested counts as a cancel.
        if (awaitingUnlock && !adRequested && unlockListener != null) {
            unlockListener?.onCancelUnlock()
        }
    }

    /**
     * Direct purchase callback, with the same outcome as the balance path in onBalanceChanged.
     * Payment types other than "subs" and "inapp" are ignored.
     */
    override fun onPurchaseSuccess(paymentType: String, productId: String) {
        if (paymentType == "subs") {
            EventBus.getDefault().post(
                BalanceEvent()
            )
            awaitingUnlock = false
            if (unlockListener != null) {
                unlockListener?.onUnlockSuccess(
                    true
                )
            }
            dismissAllowingStateLoss()
        } else if (paymentType == "inapp") {
            EventBus.getDefault().post(
                BalanceEvent()
            )
            awaitingUnlock = false
            if (unlockListener != null) {
                unlockListener?.onUnlockSuccess(
                    false
                )
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * Copies the queried store prices into all three models. The redraw is posted to the UI thread
     * so the callback may arrive on another thread.
     */
    override fun onQueryPackageSuccess(packages: ArrayList<PackageModel>) {
        AppHelper.refreshTopupPrices(
            iapModel, packages
        )
        AppHelper.refreshTopupPrices(
            subModel, packages
        )
        AppHelper.refreshTopupPrices(
            coinModel, packages
        )
        ThreadUtils.runOnUiThread { refreshAdapter() }
    }

    override fun onResume() {
        super.onResume()
        // Set again on resume, and cleared in onDismiss and onDetach.
        TopupOfferManager.instance.isBestOfferPending = true
    }

    /**
     * Wires the close, ad and store buttons, then calls registerListener.
     */
    fun bindClicks() {
        binding.btnClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                tryShowLimitedOffer(
                    false
                )
            }
        })
        binding.btnUnlockAds.setOnClickListener(object : OnSingleClickListener() {
            override fun isCheckNetwork(): Boolean {
                return true
            }

            // The sheet is dismissed before the ad shows. adRequested is set first, so that
            // dismiss is not reported as a cancel. The source sent to the server is
            // "UNLOCK_ADS_FREE" in single-ad mode, otherwise the invite task code, or "" when
            // there is no task.
            override fun onSingleClick(v: View) {
                adRequested = true
                adFinished = false
                dismissAllowingStateLoss()
                val adNetworkName = if (singleAd) "UNLOCK_ADS_FREE" else {
                    val model = TaskRewardManager.getInstance().inviteTask
                    model?.taskCode ?: ""
                }
                AdStateManager.getInstance().showRewarded(
                    UnlockAdListener(
                        this@UnlockChapterDialog,
                        adNetworkName
                    )
                )
            }
        })
        binding.btnStore.setOnClickListener(OpenTopupClickListener())
        registerListener()
    }

    override fun retryLoadData() {
        viewModel.refresh()
    }

    /**
     * Runs the setup: price header, balance labels, view-model observers, ad button state, then
     * the data loads.
     */
    override fun readArguments(bundle: Bundle?) {
        setCancelableFlag(
            true
        )
        setCanceledOnTouchOutsideFlag(
            true
        )
        if (bundle != null) {
            movieInfo = IntentBundleUtils.getSerializableCompat(
                bundle,
                "_key_data",
                MovieInfo::class.java
            )
            chapter = IntentBundleUtils.getSerializableCompat(
                bundle,
                AppKeys.typeKey,
                ChapterModel::class.java
            )
            singleAd = bundle.getBoolean(
                AppKeys.indexKey, false
            )
        }
        // Both prices fall back to 0 without a chapter or a coin value.
        val price = if (chapter != null) chapter?.coin ?: 0 else 0
        val priceSale = if (chapter != null) chapter?.coinEvent ?: 0 else 0
        // The discount UI is hidden when there is no chapter, no positive event price, or an event
        // price equal to the normal price.
        if (chapter == null || priceSale <= 0 || price == priceSale) {
            binding.tvCoinChapter.text = price.toString()
            binding.tvCoinChapterEvent.text = ""
            ViewUtils.hide(
                binding.tvCoinChapterEvent
            )
            ViewUtils.hide(
                binding.tvDiscount
            )
            ViewUtils.hide(
                binding.icTagDiscount
            )
            ViewUtils.hide(
                binding.icDayEvent
            )
            ViewUtils.hide(
                binding.tvDayEvent
            )
        } else {
            binding.tvCoinChapter.text = price.toString()
            ViewUtils.setStrikeText(
                binding.tvCoinChapterEvent, priceSale.toString()
            )
            ViewUtils.show(
                binding.tvCoinChapterEvent
            )
            // Integer math. Price 100 with an event price of 60 gives 100 - 6000/100 = 40%. Price
            // 30 with 29 gives 100 - 96 = 4%. An event price above the normal price gives a
            // negative value, which hides the tag.
            val offPercent = if (price > 0) 100 - priceSale * 100 / price else 0
            if (offPercent > 0) {
                binding.tvDiscount.text = String.format(
                    this.getString(
                        R.string.label_sale_off
                    ), offPercent.toString() + "%"
                )
                ViewUtils.show(
                    binding.tvDiscount
                )
                ViewUtils.show(
                    binding.icTagDiscount
                )
            } else {
                ViewUtils.hide(
                    binding.tvDiscount
                )
                ViewUtils.hide(
                    binding.icTagDiscount
                )
            }
            ViewUtils.hide(
                binding.icDayEvent
            )
            ViewUtils.hide(
                binding.tvDayEvent
            )
        }
        val session = UserSession.instance
        binding.tvCoin.text = AppHelper.formatCompactCount(
            session.coinMain
        )
        binding.tvBonus.text = AppHelper.formatCompactCount(
            session.getTotalBonusCoins()
        )
        viewModel.setNavigator(
            this
        )
        // The source string tells the view model which screen the payment comes from.
        viewModel.source = (
            "unlock_player"
        )
        // The !! throws if the LiveData ever emits null.
        viewModel.products.observe(
            this
        ) { t: TopupModel? -> this.onTopupChanged(t!!) }
        viewModel.getBalance().observe(
            this
        ) { t: BalanceModel? -> this.onBalanceChanged(t) }
        val taskModel = TaskRewardManager.getInstance().inviteTask
        // The ad button is shown in single-ad mode or when the invite task allows ad unlocks. The
        // label texts show single-ad mode or the daily claimed/max counts.
        if (singleAd || taskModel != null && taskModel.isShowUnlockAds()) {
            ViewUtils.show(
                binding.btnUnlockAds
            )
            if (singleAd) {
                binding.labelWatchAds.setText(
                    R.string.label_watch_1_ad_to_unlock
                )
                binding.labelWatchAdsToday.setText(
                    R.string.unlock_all_episodes
                )
            } else {
                // Shows the daily counts, for example 2 claimed of a maximum of 5. Without a task
                // both are 0.
                binding.labelWatchAdsToday.text = getString(
                    R.string.label_watch_ads_today, if (taskModel != null) taskModel.totalClaimed else 0,
                    if (taskModel != null) taskModel.maxPerDay else 0
                )
            }
        } else {
            ViewUtils.hide(
                binding.btnUnlockAds
            )
        }
        // Fetches the balance only when the session has none yet. Otherwise the session values
        // shown above are used.
        if (!session.balanceLoaded) {
            viewModel.loadBalance()
        }
        viewModel.getTransactions().observe(
            this
        ) { t: TransactionResponse? ->
            this.onTransactionResponse(
                t!!
            )
        }
        viewModel.loadData()
        AnalyticsTracker.getInstance()
            .trackPaymentScreenOpened()
    }

    /**
     * Builds the view on first binding access. A layout manager is set only if none exists yet,
     * and nested scrolling is off because the list sits inside the sheet.
     */
    override fun createContentView(): View? {
        binding.multiStatusView.setOnRetryClickListener { v: View -> this.onRetryClick(v) }
        adapter.showDivider = false
        val recyclerView = binding.recyclerView
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = CustomLinearLayoutManager(
                recyclerView.context, LinearLayoutManager.VERTICAL, false
            )
        }
        recyclerView.setHasFixedSize(
            true
        )
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        bindClicks()
        // Marks the best offer as pending while the sheet is open.
        TopupOfferManager.instance.isBestOfferPending = true
        return binding.getRoot()
    }

    /**
     * Receives rewarded-ad events after the sheet has been dismissed, and reads and writes the
     * dialog's fields through the reference it holds. The unlock request is sent when the ad is
     * shown, and the outcome is reported when the ad closes.
     */
    class UnlockAdListener internal constructor(
        private val dialog: UnlockChapterDialog,
        private val adSource: String
    ) :
        RewardedAdCallback {
        override fun getPlacement(): String
            = "WatchAdsOnUnlockVideoDialog"

        /**
         * If no reward was earned, awaitingUnlock is still true and a failure is reported.
         * Otherwise success is reported once, with adFinished guarding against a repeat.
         */
        override fun onAdClosed() {
            AppLog.debug("onAdClosed")
            if (dialog.awaitingUnlock) {
                if (dialog.unlockListener != null) {
                    dialog.unlockListener?.onUnlockAdFailure()
                }
            } else if (!dialog.adFinished) {
                dialog.adFinished = true
                if (dialog.unlockListener != null) {
                    dialog.unlockListener?.onUnlockAdSuccess()
                }
            }
        }

        /**
         * Counts the reward toward the invite task's daily total and marks the unlock as earned
         * for onAdClosed.
         */
        override fun onUserEarnedReward(item: RewardItem) {
            val taskModel = TaskRewardManager.getInstance().inviteTask
            if (taskModel != null) {
                taskModel.totalClaimed = taskModel.totalClaimed + 1
            }
            dialog.awaitingUnlock = false
        }

        /**
         * Hides the loading dialog that release showed, then reports failure.
         */
        override fun onAdFailedToLoad() {
            AppLog.debug("onAdFailed")
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is BaseActivity<*, *>) {
                topActivity.hideLoadingDialog()
            }
            if (dialog.unlockListener != null) {
                dialog.unlockListener?.onUnlockAdFailure()
            }
        }

        /**
         * Resets adFinished for this ad and asks the server to unlock the chapter with the ad
         * source and a count of 1. The chapter index falls back to 0.
         */
        override fun onAdShown() {
            AppLog.debug("onAdShow")
            dialog.adFinished = false
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is BaseActivity<*, *>) {
                topActivity.hideLoadingDialog()
            }
            ApiClient.unlockNextByAds(
                dialog.movieInfo?.filmId,
                if (dialog.chapter != null) dialog.chapter?.index ?: 0 else 0,
                adSource,
                1
            )
        }

        /**
         * Shows the top activity's loading dialog, passing 60000, while the ad loads.
         */
        override fun release() {
            AppLog.debug("onAdLoading")
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is BaseActivity<*, *>) {
                topActivity.showLoadingDialog(60000)
            }
        }
    }

    /**
     * Opens TopupActivity from the current top activity.
     */
    class OpenTopupClickListener internal constructor() : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            ActivityUtils.startActivity(
                TopupActivity::class.java
            )
        }
    }

    companion object {
        /**
         * The movie and chapter go into the bundle as Serializable, and singleAd is read back with
         * getBoolean. The listener is attached directly to the returned instance.
         */
        fun newInstance(
            movieInfo: MovieInfo?,
            chapter: ChapterModel?,
            listener: DialogUnlockChapterListener?,
            singleAd: Boolean
        ): UnlockChapterDialog {
            val args = Bundle()
            args.putSerializable(
                "_key_data", movieInfo
            )
            args.putSerializable(
                AppKeys.typeKey, chapter
            )
            args.putSerializable(
                AppKeys.indexKey, singleAd
            )
            val fragment = UnlockChapterDialog()
            fragment.arguments = args
            fragment.unlockListener = listener
            return fragment
        }
    }
}
