/*
 * Shows a purchase screen with two lists of packages, one for subscriptions and one for coins, and
 * drives buying a package from tap to server verification. Each premiumData emission is merged
 * with the user's own packages from UserSession, copied into five container models, and then
 * flattened by buildLists into subItems and coinItems, which the two adapters render. A tap on a
 * package goes through onClickTopup to requestTransaction, and transactionData then triggers
 * requestVerifyPurchase. Balance and purchase callbacks set purchased, which the back handler
 * reads to decide whether to offer a discount dialog before closing.
 */
package com.sollano.shortbinge.ui.premium

import com.sollano.shortbinge.data.api.response.result
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.DialogLimitedOfferInAppListener
import com.sollano.shortbinge.interfaces.listener.OnPurchaseListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.PremiumAdapterListener
import com.sollano.shortbinge.interfaces.listener.PremiumNavigator
import com.sollano.shortbinge.interfaces.listener.QueryPackageListener
import com.sollano.shortbinge.ui.base.BaseActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import app.binding.ActivityPremiumBinding
import app.ui.dialog.DialogAction
import app.ui.dialog.MessageDialog
import app.ui.topup.PremiumViewModel
import app.ui.topup.TopupAdapter
import app.util.AppHelper
import app.util.AppLog
import app.util.AppUtils2
import app.util.ViewUtils

class PremiumActivity : BaseActivity<ActivityPremiumBinding, PremiumViewModel>(),
    PremiumNavigator, PremiumAdapterListener, OnPurchaseListener, QueryPackageListener {

    /**
     * Set by onClickTopup and read again when the delayed verification request is built.
     */
    private var selectedPackage: PackageModel? = null
    /**
     * Set after a balance update or a purchase success; once true, back presses finish directly
     * without the discount dialog.
     */
    private var purchased: Boolean = false
    /**
     * Compared with 0 to pick the sub branch or the coin branch in the selection, balance,
     * purchase and load-success code; nothing in this class assigns it after initialisation.
     */
    private var selectedTab = 0
    /**
     * Lazy, so each adapter is created on first use with this activity as its listener.
     */
    private val subAdapterHolder = lazy { TopupAdapter(this@PremiumActivity) }
    private val subAdapter: TopupAdapter
        get() = subAdapterHolder.value
    private val coinAdapterHolder = lazy { TopupAdapter(this@PremiumActivity) }
    private val coinAdapter: TopupAdapter
        get() = coinAdapterHolder.value

    /**
     * Rows shown by the two adapters; buildLists rebuilds them from the container models below.
     */
    private val subItems: ArrayList<TopupModel> = ArrayList()
    private val coinItems: ArrayList<TopupModel> = ArrayList()

    /**
     * Container rows; initView gives each a productType, and applyTopupModel fills the packages of
     * subModel and coinModel and the rules of the two rules models.
     */
    private val subModel: TopupModel = TopupModel()
    private val coinModel: TopupModel = TopupModel()
    private val subRulesModel: TopupModel = TopupModel()
    private val coinRulesModel: TopupModel = TopupModel()
    private val promoModel: TopupModel = TopupModel()

    /**
     * Clears both lists first, so calling it again on each emission never stacks duplicate rows.
     * The sub list becomes [subModel, promoModel] plus subRulesModel when it has rules, and the
     * coin list becomes [coinModel] plus coinRulesModel; an empty package list leaves its whole
     * list empty, promo and rules included.
     */
    private fun buildLists() {
        subItems.clear()
        coinItems.clear()

        if (CollectionUtils.isNotEmpty(subModel.listSub)) {
            subItems.add(subModel)
        }
        if (CollectionUtils.isNotEmpty(subItems)) {
            subItems.add(promoModel)
            if (!subRulesModel.rules.isNullOrEmpty()) {
                subItems.add(subRulesModel)
            }
        }
        if (CollectionUtils.isNotEmpty(coinModel.listSubCoin)) {
            coinItems.add(coinModel)
        }
        if (CollectionUtils.isNotEmpty(coinItems)) {
            if (!coinRulesModel.rules.isNullOrEmpty()) {
                coinItems.add(coinRulesModel)
            }
        }
    }

    override fun createBinding(): ActivityPremiumBinding {
        return ActivityPremiumBinding.inflate(layoutInflater)
    }

    /**
     * Observers are registered before refresh, so the first data, transaction and balance results
     * reach this activity.
     */
    override fun initData(intent: Intent?, isNewIntent: Boolean) {
        super.initData(intent, isNewIntent)
        viewModel.bindActivity(this)
        viewModel.setNavigator(this)
        // The model is unwrapped with !!, so a null emission throws here.
        viewModel.premiumData.observe(this) { topupModel ->

            applyTopupModel(topupModel!!)

            subAdapter.updateItemsDirect(subItems)
            coinAdapter.updateItemsDirect(coinItems)

            /**
             * Tab ẩn đi khi không có dữ liệu
             */
            if (CollectionUtils.isNotEmpty(subItems)
                && CollectionUtils.isNotEmpty(coinItems)
            ) {
                ViewUtils.hide(viewBinding.txtTitle)
                ViewUtils.show(viewBinding.tabLayout)
            } else {
                ViewUtils.show(viewBinding.txtTitle)
                ViewUtils.hide(viewBinding.tabLayout)
            }
        }
        setupTabs()
        viewModel.refresh()
        if (!isNewIntent) {
            AnalyticsTracker.getInstance().trackPaymentScreenOpened()
        }
        viewModel.transactionData.observe(this
        ) { transactionResponse ->
            hideLoading()
            // A successful response waits 30000 ms before verifying, and skips verification when
            // the returned transactionId is empty.
            if (transactionResponse.result != null && transactionResponse.isSuccess) {
                val result = transactionResponse.result
                transactionId = result?.transactionId
                AppLog.infoWithTag(logTag, "transactionId: $transactionId")
                ThreadUtils.runOnUiThreadDelayed({
                    if (!TextUtils.isEmpty(transactionId)) {
                        showLoading(30000L)
                        viewModel.requestVerifyPurchase(selectedPackage?.productId, "com.example.streamapp", transactionId,
                            UserSession.getInstance().accessToken, selectedPackage?.price.toString(), selectedPackage?.currency)
                    }
                }, 30000L)
            } else if (transactionResponse.code == 9009 || transactionResponse.code == 9010) {
                showErrorDialog(transactionResponse.code, transactionResponse.desc)
            } else {
                ToastUtils.showShort(R.string.msg_error_common)
            }
        }
        // A balance result counts as a completed purchase: the session balance is updated and
        // every selection in the current list is cleared.
        viewModel.balanceData.observe(this) { balanceModel ->
            hideLoading()
            purchased = true
            UserSession.getInstance().updateBalance(balanceModel)
            if (selectedTab == 0) {
                subModel.listSub?.forEach {
                    it.isSelected = false
                }
                subAdapter.updateItemsDirect(subItems)
            } else {
                coinModel.listSubCoin?.forEach {
                    it.isSelected = false
                }
                coinAdapter.updateItemsDirect(coinItems)
            }
        }
    }

    /**
     * Mutates the lists inside topupModel in place before sharing them with subModel and
     * coinModel.
     */
    private fun applyTopupModel(topupModel: TopupModel) {

        /**
         * Add the user's own packages that the offered lists do not contain
         */
        if (CollectionUtils.isNotEmpty(topupModel.listSub)) {
            val listSubExpire = UserSession.getInstance().getVipList()?.filter {
                it.isSub
            }
            if (CollectionUtils.isNotEmpty(listSubExpire)) {
                val listSub = topupModel.listSub!!
                // Computed once, so packages appended during this loop are not scanned for later
                // entries.
                val sizeSub = listSub.size - 1
                listSubExpire!!.forEach { any ->
                    val productId: String = any.productId ?: ""
                    // Scans from the last index down; a match breaks out, and reaching index 0
                    // without one appends the package. Example: server ids [A, B, C] and user
                    // entry D checks C, B, A and appends D; entry B matches at index 1 and stops.
                    for (i in sizeSub downTo 0) {
                        if (productId == listSub[i].productId) {
                            break
                        } else if (i == 0) {
                            listSub.add(any.convert2Package())
                        }
                    }
                }
            }
        }

        if (CollectionUtils.isNotEmpty(topupModel.listSubCoin)) {
            val listSubCoinExpire = UserSession.getInstance().getVipList()?.filter {
                it.isSubCoin
            }
            if (CollectionUtils.isNotEmpty(listSubCoinExpire)) {
                val listSubCoin = topupModel.listSubCoin!!
                val sizeSubCoin = listSubCoin.size - 1
                listSubCoinExpire!!.forEach { any ->
                    val productId: String = any.productId ?: ""
                    for (i in sizeSubCoin downTo 0) {
                        if (productId == listSubCoin[i].productId) {
                            break
                        } else if (i == 0) {
                            listSubCoin.add(any.convert2Package())
                        }
                    }
                }
            }
        }
        this.subModel.listSub = topupModel.listSub
        this.coinModel.listSubCoin = topupModel.listSubCoin
        // Sub rules fall back to tips when rules are null or empty; coin rules always use tips.
        this.subRulesModel.rules = if (topupModel.rules.isNullOrEmpty()) topupModel.tips else topupModel.rules
        this.coinRulesModel.rules = topupModel.tips

        // The same three accumulators go to every call, so they gather results across all seven
        // offer lists.
        val productIdSet = ArrayList<PackageModel>()
        val subPackageSet = HashSet<String>()
        val coinPackageSet = HashSet<String>()
        TopupOfferManager.getInstance().collectProductIds(topupModel.listSub, productIdSet, subPackageSet, coinPackageSet)
        TopupOfferManager.getInstance().collectProductIds(topupModel.listIAP, productIdSet, subPackageSet, coinPackageSet)
        TopupOfferManager.getInstance().collectProductIds(topupModel.listSubCoin, productIdSet, subPackageSet, coinPackageSet)
        TopupOfferManager.getInstance().collectProductIds(topupModel.limitedOffer, productIdSet, subPackageSet, coinPackageSet)
        TopupOfferManager.getInstance().collectProductIds(topupModel.bestOffer, productIdSet, subPackageSet, coinPackageSet)
        TopupOfferManager.getInstance().collectProductIds(topupModel.discount, productIdSet, subPackageSet, coinPackageSet)
        TopupOfferManager.getInstance().collectProductIds(topupModel.showHome, productIdSet, subPackageSet, coinPackageSet)

        buildLists()
    }

    /**
     * The tabs are added before the listener is registered, so the first tab's automatic selection
     * does not reach onTabSelected; onLoadedSuccess sets the first visibility instead.
     */
    private fun setupTabs() {
        var tabLayout = viewBinding.tabLayout
        var titles = arrayOf(
            getString(R.string.label_vip),
            getString(R.string.premium)
        )

        var tab = tabLayout.newTab()
        tab.text = titles[0]
        // The ids 2 and 4 are what onTabSelected compares against, not the tab positions.
        tab.id = 2
        tabLayout.addTab(tab)

        tab = tabLayout.newTab()
        tab.text = titles[1]
        tab.id = 4
        tabLayout.addTab(tab)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The chosen list is shown only when it has rows, while the other list is always
                // hidden, so an empty tab shows neither list.
                if (tab.id == 2) {
                    if (CollectionUtils.isNotEmpty(subItems)) {
                        ViewUtils.show(viewBinding.recyclerSub)
                    }
                    ViewUtils.hide(viewBinding.recyclerSubCoin)
                } else if (tab.id == 4) {
                    if (CollectionUtils.isNotEmpty(coinItems)) {
                        ViewUtils.show(viewBinding.recyclerSubCoin)
                    }
                    ViewUtils.hide(viewBinding.recyclerSub)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                AppLog.error("onTabUnselected " + tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so the positive button is the
     * only way out. Codes 9010 and 9013 get the register label and open the dialer on press; any
     * other code just dismisses.
     */
    private fun showErrorDialog(errorCode: Int, desc: String?) {
        val dialog: MessageDialog = MessageDialog.createEmpty()
        dialog.setTitle(R.string.notification)
        dialog.setMessageText(desc)
        dialog.setClickableLink(true)
        dialog.setSingleButtonMode()
        dialog.setPositiveButton(if (errorCode == 9010 || errorCode == 9013) R.string.register else R.string.got_it)
        dialog.setCancelableDialog(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTextCentered(false)
        dialog.setButtonCallback { result ->
            if (result === DialogAction.positive) {
                dismissDialog(dialog)
                if (errorCode == 9010
                    || errorCode == 9013
                ) {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "*150*88#".replace("#", Uri.encode("#")))
                    )
                    dialog.context?.startActivity(intent)
                }
            }
        }
        dialog.show(supportFragmentManager, "ConfirmDialog")
    }

    private fun setupBackHandling() {
        // Sends the icon press through the dispatcher, so the same callback below handles both the
        // icon and system back.
        viewBinding.ivBack.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressedDispatcher.onBackPressed()
            }
        })

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Order matters: the review flag and then purchased or a pending discount close
                // the screen before any offer is tried.
                if (App.getInstance().isRevisionReviewEnabled()) {
                    finish()
                    return
                }
                if (purchased || TopupOfferManager.getInstance().isDiscountPending) {
                    finish()
                    return
                } else if (AppUtils2.showSubscriptionDialog(this@PremiumActivity, TopupOfferManager.getInstance().topup?.discount, object : DialogLimitedOfferInAppListener {
                    override fun onCancelPurchase() {
                        finish()
                    }

                    override fun onPurchaseSuccess(isVip: Boolean) {
                        purchased = true
                        finish()
                    }

                    override fun onPurchaseFailure() {}
                }, "premium")) {
                    // Setting the flag makes the next back press take the direct finish branch
                    // above.
                    TopupOfferManager.getInstance().isDiscountPending = true
                    return
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Clears every selection in the current list and marks only the chosen package, then redraws
     * the whole adapter.
     */
    private fun selectPackage(modelSelected: PackageModel?) {
        if (selectedTab == 0) {
            subModel.listSub?.forEach {
                it.isSelected = false
            }
            modelSelected?.isSelected = true
            subAdapter.notifyDataSetChanged()
        } else {
            coinModel.listSubCoin?.forEach {
                it.isSelected = false
            }
            modelSelected?.isSelected = true
            coinAdapter.notifyDataSetChanged()
        }
    }

    override fun initView() {
        var binding = viewBinding
        binding.loadingView.setOnRetryClickListener { retryLoadData() }

        val subRcv = binding.recyclerSub
        // A layout manager set elsewhere, for example in the layout, is kept; one is created only
        // when none is set.
        if (subRcv.layoutManager == null) {
            val linearLayoutManager = CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            subRcv.layoutManager = linearLayoutManager
        }
        subRcv.setHasFixedSize(true)
        subRcv.isNestedScrollingEnabled = false
        subRcv.adapter = subAdapter

        val coinRcv = binding.recyclerSubCoin
        if (coinRcv.layoutManager == null) {
            val linearLayoutManager = CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            coinRcv.layoutManager = linearLayoutManager
        }
        coinRcv.setHasFixedSize(true)
        coinRcv.isNestedScrollingEnabled = false
        coinRcv.adapter = coinAdapter

        // The two package containers get the values 2 and 4, the same numbers as the tab ids, and
        // both rules rows share 6.
        subModel.productType = 2
        coinModel.productType = 4
        promoModel.productType = 9
        subRulesModel.productType = 6
        coinRulesModel.productType = 6

        setupBackHandling()

        // Raised for the life of this screen and lowered again in onDestroy.
        TopupOfferManager.getInstance().isBestOfferPending = true
    }

    override fun setTheme() {
        applyTheme()
    }

    override fun onClickTopup(type: Int, model: PackageModel?) {
        selectedPackage = model
        // A null package clears selectedPackage and does nothing else.
        if (selectedPackage == null) {
            return
        }
        // Subscribed users only get the notice, and no transaction is started for them.
        if (UserSession.getInstance().isSubscribed()) {
            showVipNotice(true)
        } else {
            selectPackage(selectedPackage)
            showLoading(30000L)
            // The loading indicator lasts up to 30000 ms while the transaction request runs; its
            // result arrives in the transactionData observer.
            viewModel.requestTransaction(selectedPackage?.productId, AppHelper.generateRandomId(16))
        }
    }

    override fun onDestroy() {
        TopupOfferManager.getInstance().isBestOfferPending = false
        super.onDestroy()
    }

    override fun onLoadedFailure() {
        viewBinding.loadingView.showFailure()
    }

    override fun onLoadedNoData() {
        viewBinding.loadingView.showEmpty()
    }

    override fun onLoadedNoNetwork() {
        viewBinding.loadingView.showNoNetwork()
    }

    /**
     * Visibility follows selectedTab, so the sub list is shown whenever it is 0.
     */
    override fun onLoadedSuccess() {
        viewBinding.loadingView.showContent()
        if (selectedTab == 0) {
            ViewUtils.show(viewBinding.recyclerSub)
            ViewUtils.hide(viewBinding.recyclerSubCoin)
        } else {
            ViewUtils.hide(viewBinding.recyclerSub)
            ViewUtils.show(viewBinding.recyclerSubCoin)
        }
    }

    override fun onLoadingData() {
        viewBinding.loadingView.showProgress()
    }

    /**
     * Does the same reset as the balance observer, but without updating the session balance.
     */
    override fun onPurchaseSuccess(paymentType: String, productId: String) {
        purchased = true
        if (selectedTab == 0) {
            subModel.listSub?.forEach {
                it.isSelected = false
            }
            subAdapter.updateItemsDirect(subItems)
        } else {
            coinModel.listSubCoin?.forEach {
                it.isSelected = false
            }
            coinAdapter.updateItemsDirect(coinItems)
        }
    }

    /**
     * Prices are refreshed on the container models and on every row. subItems and coinItems also
     * hold subModel and coinModel, so those two are refreshed twice.
     */
    override fun onQueryPackageSuccess(list: ArrayList<PackageModel>) {
        AppHelper.refreshTopupPrices(subModel, list)
        AppHelper.refreshTopupPrices(coinModel, list)
        subItems.forEach {
            AppHelper.refreshTopupPrices(it, list)
        }
        coinItems.forEach {
            AppHelper.refreshTopupPrices(it, list)
        }
        // Adapter updates go through runOnUiThread because RecyclerView adapters must be changed
        // on the main thread.
        ThreadUtils.runOnUiThread {
            subAdapter.updateItemsDirect(subItems)
        }
        ThreadUtils.runOnUiThread {
            coinAdapter.updateItemsDirect(coinItems)
        }
    }

    /**
     * Filled from a successful transaction response and read by the delayed verification; an empty
     * value skips verification.
     */
    private var transactionId: String? = ""

    /**
     * Wired to the loading view's retry button; a new emission rebuilds the lists from scratch
     * through buildLists.
     */
    override fun retryLoadData() {
        viewModel.refresh()
    }
}
