/*
 * Builds a store screen from billing data, starts a purchase when a package is tapped, and checks
 * that purchase later. Data flows through LiveData observers that initData registers on
 * BillingViewModel for products, balance and transactions. Products reach applyPackages, which
 * fills the section models, and buildSections, which orders them into sections for the adapter. A
 * tap starts a transaction, and a successful response schedules checkTransaction after 30000 ms to
 * call verifyPurchase. The section objects, sections, selectedPackage, transactionId and purchased
 * are mutable state shared by callbacks, and the TopupOfferManager flags decide which offer
 * dialogs a back press shows.
 */
package com.sollano.shortbinge.ui.topup

import com.sollano.shortbinge.data.api.response.result
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import app.topup.adapter.TopupAdapter
import viewmodel.BillingViewModel
import app.binding.TopupActivityBinding
import app.image4.DeepLinkRouter
import app.ui.dialog.DialogAction
import app.ui.dialog.DialogResult
import app.ui.dialog.HomeEventDialog
import app.ui.dialog.MessageDialog
import app.util.AppHelper
import app.util.AppKeys
import app.util.AppLog
import app.util.ViewUtils
import app.util.showSubscriptionDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.TransactionResponse
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.DialogLimitedOfferInAppListener
import com.sollano.shortbinge.interfaces.listener.OnPurchaseListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.QueryPackageListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.interfaces.listener.TopupListener
import com.sollano.shortbinge.ui.MainActivity
import com.sollano.shortbinge.ui.base.BaseActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager

class TopupActivity : BaseActivity<TopupActivityBinding, BillingViewModel>(), TopupListener, OnPurchaseListener, RecyclerNavigator,
  QueryPackageListener {
  /**
   * Created on first access, from initView or an observer callback, so it can receive the activity
   * as its listener.
   */
  private val adapterLazy = lazy { createAdapter(this) }
  /**
   * Ordered rows handed to the adapter; buildSections clears and refills it from the section
   * objects below, which are mutated in place and never replaced.
   */
  private val sections = ArrayList<TopupModel>()
  /**
   * Each section model carries only the fields its row needs; for example, balanceSection holds
   * only coinInfo.
   */
  private val balanceSection = TopupModel()
  private val subscriptionSection = TopupModel()
  private val iapSection = TopupModel()
  private val tipsSection = TopupModel()
  private val subCoinSection = TopupModel()
  private val bestOfferSubSection = TopupModel()
  private val bestOfferSubCoinSection = TopupModel()
  /**
   * Compared in setTransitionOnFinnish to decide whether the home event dialog is told to hide.
   */
  private var source = ""
  /**
   * Set only from a successful transaction response; while it is empty, checkTransaction does
   * nothing.
   */
  private var transactionId: String? = ""
  /**
   * Overwritten on every tap, including with null, and read later for the verifyPurchase
   * arguments.
   */
  private var selectedPackage: PackageModel? = null
  /**
   * Once true, a back press finishes at once instead of showing the discount or limited offer
   * dialogs.
   */
  private var purchased = false
  override fun setTheme() {
    applyTheme()
  }

  override fun createBinding(): TopupActivityBinding {
    return TopupActivityBinding.inflate(layoutInflater)
  }

  private val adapter: TopupAdapter
    get() = adapterLazy.value

  override fun initData(intent: Intent?, isNewIntent: Boolean) {
    super.initData(intent, isNewIntent)
    intent?.let {
      source = it.getStringExtra(AppKeys.sourceKey) ?: ""
    }
    // Observers are attached before loadBalance and loadData, so the first results of those loads
    // reach the handlers below.
    viewModel.setNavigator(this)
    viewModel.products.observe(this) { topupModel -> onModelLoaded(this, topupModel) }
    viewModel.getBalance().observe(this) { balanceModel -> onBalanceLoaded(this, intent, balanceModel) }
    // A cached session balance fills the balance row before the network balance arrives.
    if (UserSession.getInstance().isBalanceLoaded) {
      balanceSection.coinInfo = UserSession.getInstance().toBalanceModel()
    }
    viewModel.loadBalance()
    viewModel.loadData()
    // A redelivered intent reuses the open screen and is not tracked as a new opening.
    if (!isNewIntent) {
      AnalyticsTracker.getInstance().trackPaymentScreenOpened()
    }
    viewModel.getTransactions().observe(this) { response -> onTransactionResponse(this, response) }
  }

  override fun initView() {
    val intent = intent
    // Opened with "isFromOutSide", the screen gets a light theme, an open-app box and dark adapter
    // text, and buildSections leaves out the balance row.
    if (intent != null && intent.getBooleanExtra("isFromOutSide", false)) {
      binding.root.setBackgroundColor(Color.WHITE)
      ViewUtils.show(binding.viewBg)
      ViewUtils.show(binding.openBox)
      binding.tvOpen.setOnClickListener {
        ActivityUtils.startActivity(MainActivity::class.java)
        finish()
      }
      binding.txtTitle.setText(R.string.sc_packages)
      binding.titleOpen.setText(R.string.short_drama)
      binding.ivBack.setImageResource(R.drawable.ic_back_natcom)
      binding.icOpen.setImageResource(R.drawable.ic_short_drama_packages)
      adapter.setDarkText(true)
    } else {
      binding.txtTitle.setText(R.string.store)
    }
    binding.multiStatusView.setOnRetryClickListener { view -> retryFromView(this, view) }
    adapter.showDivider = true
    val recyclerView = binding.recyclerView
    // A layout manager already set, for example from XML, is kept.
    if (recyclerView.getLayoutManager() == null) {
      recyclerView.setLayoutManager(CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
    }
    recyclerView.setHasFixedSize(true)
    recyclerView.setNestedScrollingEnabled(false)
    recyclerView.setAdapter(adapter)
    setupListeners()
    // Stays true while the screen exists; onDestroy resets it.
    TopupOfferManager.getInstance().isBestOfferPending = true
  }

  /**
   * Merges the user's active subscriptions, in-app best offers, IAP packages and subscription
   * packages, in that order, into the single list of subscriptionSection, then rebuilds the
   * sections.
   */
  private fun applyPackages(model: TopupModel) {
    model.removeTipsAndRules()
    val list = ArrayList<PackageModel>()
    list.clear()
    // Active subscriptions of the user are listed ahead of the offered packages.
    val subscriptions = UserSession.getInstance().getVipList()?.filter { it.isSub }
    if (CollectionUtils.isNotEmpty(subscriptions)) {
      for (vipInfo in subscriptions!!) {
        list.add(vipInfo.convert2Package())
      }
    }
    model.bestOfferInApp?.let { list.addAll(it) }
    model.listIAP?.let { list.addAll(it) }
    model.listSub?.let { list.addAll(it) }
    subscriptionSection.listSub = list
    tipsSection.tips = model.tips
    subCoinSection.listSubCoin = model.listSubCoin
    bestOfferSubSection.bestOffer = model.bestOfferSub
    bestOfferSubSection.productType = 2
    bestOfferSubCoinSection.bestOffer = model.bestOfferSubCoin
    bestOfferSubCoinSection.productType = 3
    buildSections()
  }

  /**
   * Order is balance, then a best offer for subscriptions with either the subscription list or the
   * sub-coin list, then the sub-coin best offer, IAP and tips. When both the subscription and
   * sub-coin lists are non-empty, only subscriptions show.
   */
  private fun buildSections() {
    sections.clear()
    val intent = getIntent()
    if (intent != null && !intent.getBooleanExtra("isFromOutSide", false)) {
      sections.add(balanceSection)
    }
    // Offers for products the user already owns are dropped before a section is shown.
    if (CollectionUtils.isNotEmpty(subscriptionSection.listSub)) {
      if (CollectionUtils.isNotEmpty(bestOfferSubSection.bestOffer)) {
        try {
          // Walking from the end keeps removeAt from shifting entries not yet visited; with three
          // offers, removing index 2 leaves indexes 0 and 1 in place.
          for (i in bestOfferSubSection.bestOffer!!.size - 1 downTo 0) {
            if (UserSession.getInstance().hasProduct(bestOfferSubSection.bestOffer!!.get(i).productId)) {
              bestOfferSubSection.bestOffer!!.removeAt(i)
            }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
        if (CollectionUtils.isNotEmpty(bestOfferSubSection.bestOffer)) {
          sections.add(bestOfferSubSection)
        }
      }
      sections.add(subscriptionSection)
    } else if (CollectionUtils.isNotEmpty(subCoinSection.listSubCoin)) {
      if (CollectionUtils.isNotEmpty(bestOfferSubSection.bestOffer)) {
        try {
          for (i in bestOfferSubSection.bestOffer!!.size - 1 downTo 0) {
            if (UserSession.getInstance().hasProduct(bestOfferSubSection.bestOffer!!.get(i).productId)) {
              bestOfferSubSection.bestOffer!!.removeAt(i)
            }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
        if (CollectionUtils.isNotEmpty(bestOfferSubSection.bestOffer)) {
          sections.add(bestOfferSubSection)
        }
      }
      sections.add(subCoinSection)
    }
    if (CollectionUtils.isNotEmpty(bestOfferSubCoinSection.bestOffer)) {
      try {
        for (i in bestOfferSubCoinSection.bestOffer!!.size - 1 downTo 0) {
          if (UserSession.getInstance().hasProduct(bestOfferSubCoinSection.bestOffer!!.get(i).productId)) {
            bestOfferSubCoinSection.bestOffer!!.removeAt(i)
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
      if (CollectionUtils.isNotEmpty(bestOfferSubCoinSection.bestOffer)) {
        sections.add(bestOfferSubCoinSection)
      }
    }
    // The IAP row appears if either its package list or its best-offer list has entries.
    if (!CollectionUtils.isEmpty(iapSection.listIAP) || !CollectionUtils.isEmpty(iapSection.bestOffer)) {
      sections.add(iapSection)
    }
    if (!TextUtils.isEmpty(tipsSection.tips)) {
      sections.add(tipsSection)
    }
  }

  private fun setupListeners() {
    binding.ivBack.setOnClickListener(object : OnSingleClickListener() {
      override fun onSingleClick(view: View) {
        // The back arrow goes through the dispatcher, so it gets the same offer handling as the
        // system back.
        onBackPressedDispatcher.onBackPressed()
      }
    })
    onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        // With this flag set, both offer dialogs are skipped.
        if (App.getInstance().isRevisionReviewEnabled) {
          finish()
          return
        }
        // Before leaving without a purchase, offer the discount once, then the limited offer dialog once.
        if (!purchased) {
          val instance = TopupOfferManager.getInstance()
          // showSubscriptionDialog returns true when it shows, and the flag then keeps it from
          // showing on the next back press. If it is not shown, the limited offer branch is tried.
          if (!instance.isDiscountFlagHome && showSubscriptionDialog(this@TopupActivity, instance.topup?.discount, LimitedOfferListener(this@TopupActivity), "store")) {
            instance.isDiscountFlagHome = true
            return
          } else if (!instance.isLimitedOfferPending) {
            // Positive opens the reward deep link and stays on the screen, negative does nothing,
            // and dismiss marks the limited offer as shown and finishes.
            HomeEventDialog.create { result ->
              when (result) {
                DialogResult.positive -> {
                  DeepLinkRouter.getInstance().open(this@TopupActivity, DeepLinkRouter.getInstance().rewardDeepLink())
                }
                DialogResult.negative -> {}
                DialogResult.dismiss -> {
                  TopupOfferManager.getInstance().isLimitedOfferPending = true
                  finish()
                }
              }
            }.show(supportFragmentManager, javaClass.canonicalName)
            return
          }
        }
        finish()
      }
    })
  }

  override fun showLoadMore() {
    super<RecyclerNavigator>.showLoadMore()
  }

  override fun showNoLoadMore() {
    super<RecyclerNavigator>.showNoLoadMore()

  }

  override fun autoOffWipeRefresh() {
    super<RecyclerNavigator>.autoOffWipeRefresh()
  }

  /**
   * The next four callbacks map loader states onto the status view: loading, error, empty and
   * content.
   */
  override fun loadBegin() {
    binding.multiStatusView.showLoading()
  }

  override fun loadError() {
    binding.multiStatusView.showError()
  }

  override fun loadEmpty() {
    binding.multiStatusView.showEmpty()
  }

  override fun loadFinished() {
    binding.multiStatusView.showContent()
  }

  override fun retryLoadData() {
    viewModel.refresh()
  }

  /**
   * selectedPackage is assigned before the null check, so a null tap clears the previous
   * selection.
   */
  override fun onClickTopup(type: Int, model: PackageModel?) {
    selectedPackage = model
    if (model == null) {
      return
    }
    // While the account number is changing, a purchase is replaced by the login requirement.
    if (App.getInstance().accountBusiness.isChangingNumber) {
      requireLogin(true)
      return
    }
    selectPackage(model)
    showLoading(30000)
    // Each attempt sends a fresh 16-character random id with the product id.
    viewModel.startTransaction(model.productId, AppHelper.generateRandomId(16))
  }


  /**
   * The arguments are ignored; any success marks the screen as purchased and refreshes the balance
   * and selection.
   */
  override fun onPurchaseSuccess(paymentType: String, productId: String) {
    purchased = true
    refreshAfterPurchase()
  }

  override fun setTransitionOnFinnish() {
    super.setTransitionOnFinnish()
    if ("EventHomeDialog" == source) {
      App.getInstance().listenerUtils.notifyHideHomeEventDialog()
    }
  }

  /**
   * Prices are refreshed in every package section but balance and tips, and the adapter update is
   * posted to the UI thread whatever thread calls this.
   */
  override fun onQueryPackageSuccess(list: ArrayList<PackageModel>) {
    AppHelper.refreshTopupPrices(subscriptionSection, list)
    AppHelper.refreshTopupPrices(subCoinSection, list)
    AppHelper.refreshTopupPrices(iapSection, list)
    AppHelper.refreshTopupPrices(bestOfferSubSection, list)
    AppHelper.refreshTopupPrices(bestOfferSubCoinSection, list)
    ThreadUtils.runOnUiThread {
      adapter.updateItemsDirect(sections)
    }
  }


  private fun refreshAfterPurchase() {
    balanceSection.coinInfo = UserSession.getInstance().toBalanceModel()
    // Clears the highlight on the tapped package after the purchase.
    selectedPackage?.isSelected = false
    adapter.updateItemsDirect(sections)
  }


  /**
   * Keeps a single selection across the IAP, subscription and sub-coin lists, then marks the
   * chosen package. Best-offer lists are left as they are.
   */
  private fun selectPackage(selected: PackageModel?) {
    val listIAP = iapSection.listIAP
    if (listIAP != null) {
      for (pkg in listIAP) {
        pkg.isSelected = false
      }
    }
    val listSub = subscriptionSection.listSub
    if (listSub != null) {
      for (pkg in listSub) {
        pkg.isSelected = false
      }
    }
    val listSubCoin = subCoinSection.listSubCoin
    if (listSubCoin != null) {
      for (pkg in listSubCoin) {
        pkg.isSelected = false
      }
    }
    if (selected != null) {
      selected.isSelected = true
    }
    adapter.notifyDataSetChanged()
  }

  override fun onRemoveLimitedOffer() {
  }

  /**
   * The three remove handlers share one preference key, so dismissing an offer in any section sets
   * the same flag. remove deletes the first entry equal to model.
   */
  override fun onRemoveBestOfferInApp(model: PackageModel?) {
    if (iapSection.bestOffer != null) {
      SPUtils.getInstance().put("PREF_REMOVE_BEST_OFFER", true)
      iapSection.bestOffer?.remove(model)
      adapter.notifyDataSetChanged()
    }
  }

  override fun onRemoveBestOfferSub(model: PackageModel?) {
    if (bestOfferSubSection.bestOffer != null) {
      SPUtils.getInstance().put("PREF_REMOVE_BEST_OFFER", true)
      bestOfferSubSection.bestOffer?.remove(model)
      adapter.notifyDataSetChanged()
    }
  }

  override fun onRemoveBestOfferSubCoin(model: PackageModel?) {
    if (bestOfferSubCoinSection.bestOffer != null) {
      SPUtils.getInstance().put("PREF_REMOVE_BEST_OFFER", true)
      bestOfferSubCoinSection.bestOffer?.remove(model)
      adapter.notifyDataSetChanged()
    }
  }


  override fun onDestroy() {
    TopupOfferManager.getInstance().isBestOfferPending = false
    super.onDestroy()
  }

  override fun onPause() {
    // A negative selectedProductId means nothing to store; otherwise it is kept in
    // TopupOfferManager and persisted under the time key.
    if (adapter.selectedProductId >= 0) {
      val instance = TopupOfferManager.getInstance()
      instance.limitedOfferMillis = adapter.selectedProductId
      SPUtils.getInstance().put("PREF_KEY_TIME_LIMITED_OFFER", instance.limitedOfferMillis)
    }
    super.onPause()
  }

  /**
   * Codes 9013 and 9010 show a register button instead of got it. The dialog cannot be cancelled
   * or closed by touching outside, so its button is the only way out.
   */
  private fun showErrorDialog(code: Int, message: String?) {
    val dialog = MessageDialog.createEmpty()
    dialog.setTitle(R.string.notification)
    dialog.setMessageText(message)
    dialog.setClickableLink(true)
    dialog.setSingleButtonMode()
    dialog.setPositiveButton(if (code == 9013 || code == 9010) R.string.register else R.string.got_it)
    dialog.setCancelableDialog(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.setTextCentered(false)
    dialog.setButtonCallback { result -> onErrorDialogResult(this, dialog, code, dialog, result) }
    dialog.show(supportFragmentManager, "ConfirmDialog")
  }

  /**
   * Success or cancel of the limited offer purchase closes the store, with success also marking it
   * purchased; a failure leaves the screen open.
   */
  private class LimitedOfferListener(private val activity: TopupActivity) : DialogLimitedOfferInAppListener {
    override fun onPurchaseFailure() {}

    override fun onPurchaseSuccess(isConfirmed: Boolean) {
      activity.purchased = true
      activity.finish()
    }

    override fun onCancelPurchase() {
      activity.finish()
    }
  }

  companion object {
    /**
     * Companion helpers take the activity explicitly, and observer lambdas delegate to them.
     */
    private fun retryFromView(activity: TopupActivity, view: View) {
      activity.retryLoadData()
    }

    private fun createAdapter(activity: TopupActivity): TopupAdapter {
      return TopupAdapter(activity)
    }

    private fun onModelLoaded(activity: TopupActivity, topupModel: TopupModel) {
      activity.applyPackages(topupModel)
      activity.adapter.updateItemsDirect(activity.sections)
    }

    /**
     * Hides the loading view and updates the session balance. When not opened from outside and
     * sections already exist, the first row is updated if it holds coinInfo, or else the balance
     * row is inserted at index 0. If sections are still empty, only balanceSection changes, and
     * buildSections adds it later.
     */
    private fun onBalanceLoaded(activity: TopupActivity, intent: Intent?, balanceModel: BalanceModel?) {
      activity.hideLoading()
      if (balanceModel != null) {
        UserSession.getInstance().updateBalance(balanceModel)
        if (intent != null && !intent.getBooleanExtra("isFromOutSide", false)) {
          activity.balanceSection.coinInfo = balanceModel
          if (CollectionUtils.isNotEmpty(activity.sections)) {
            if (activity.sections[0].coinInfo != null) {
              activity.sections[0].coinInfo = balanceModel
            } else {
              activity.sections.add(0, activity.balanceSection)
            }
            activity.adapter.updateItemsDirect(activity.sections)
          }
        }
      }
    }

    private fun onTransactionResponse(activity: TopupActivity, response: TransactionResponse) {
      activity.hideLoading()
      // A success flag without a result body falls through to the error handling below.
      response.result?.also { transactionModel ->
        if (response.isSuccess) {
          activity.transactionId = transactionModel.transactionId
          AppLog.infoWithTag(activity.getLogTag(), "transactionId: " + activity.transactionId)
          // Verification runs 30000 ms after the transaction starts, giving the payment time to
          // complete.
          ThreadUtils.runOnUiThreadDelayed({ checkTransaction(activity) }, 30000)
          return
        }
      }
      // Only codes 9009 and 9010 show the server description in a dialog; every other failure
      // shows a generic toast.
      if (response.code != 9009 && response.code != 9010) {
        ToastUtils.showShort(R.string.msg_error_common)
      } else {
        activity.showErrorDialog(response.code, response.desc)
      }
    }

    private fun checkTransaction(activity: TopupActivity) {
      if (!TextUtils.isEmpty(activity.transactionId)) {
        activity.showLoading(30000)
        // Sends the selected package's product id, price and currency with the stored transaction
        // id and the session access token.
        activity.viewModel.verifyPurchase(activity.selectedPackage?.productId, "com.example.app", activity.transactionId, UserSession.getInstance().getAccessToken(), activity.selectedPackage?.price.toString(), activity.selectedPackage?.currency)
      }
    }

    /**
     * showErrorDialog passes the same dialog as both dialog and messageDialog. On the positive
     * button it is dismissed, and for 9010 or 9013 the dialer opens.
     */
    private fun onErrorDialogResult(activity: TopupActivity, dialog: MessageDialog, code: Int, messageDialog: MessageDialog, result: DialogAction) {
      if (DialogAction.positive == result) {
        activity.dismissDialog(dialog)
        if (code == 9010 || code == 9013) {
          // The "#" is percent-encoded because a raw "#" in a tel URI would begin a fragment and
          // cut off the dialed code.
          val callIntent = Intent(Intent.ACTION_DIAL, "tel:".plus("*150*88#".replace("#", Uri.encode("#"))).toUri())
          messageDialog.getContext()?.startActivity(callIntent)
        }
      }
    }
  }
}
