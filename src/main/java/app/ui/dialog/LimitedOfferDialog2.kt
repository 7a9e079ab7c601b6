/*
 * Shows a time-limited subscription offer for one package, with a price panel and a countdown, and
 * drives its purchase through BillingViewModel. readArguments reads the package and source,
 * reprices the package from the remote package list, binds the prices, starts the countdown and
 * observes the transaction and balance LiveData. Pressing submit starts a transaction. A
 * successful reply schedules launchPurchase 30 seconds later to verify it, and a non-null balance
 * or an onPurchaseSuccess callback counts as success, notifies the listener and dismisses. On any
 * dismissal, notifyDismissed clears the home-dialog flag or saves the remaining time, stops the
 * timer and reports a cancel unless a purchase succeeded.
 */
package app.ui.dialog

import com.sollano.shortbinge.data.api.response.result
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding.LimitedOfferSubPremiumBinding
import app.util.AppHelper
import app.util.AppKeys
import app.util.FragmentUtils
import app.util.IntentBundleUtils
import app.util.ViewUtils
import viewmodel.BillingViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.TopupOfferManager
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.TransactionResponse
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.interfaces.eventBus.BalanceEvent
import com.sollano.shortbinge.interfaces.listener.DialogLimitedOfferInAppListener
import com.sollano.shortbinge.interfaces.listener.OnPurchaseListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.QueryPackageListener
import org.greenrobot.eventbus.EventBus

class LimitedOfferDialog2 : BaseDialog(), OnPurchaseListener, QueryPackageListener {

    companion object {
        /**
         * Packs the package under "_key_data" and the source under AppKeys.sourceKey, and
         * readArguments reads both back under the same keys. A null package is stored as is and
         * leaves the price panel unbound.
         */
        fun newInstance(packageModel: PackageModel?, source: String?): LimitedOfferDialog2 {
            val dialog = LimitedOfferDialog2()
            val bundle = Bundle().apply {
                putSerializable("_key_data", packageModel)
                putString(AppKeys.sourceKey, source)
            }
            dialog.arguments = bundle
            return dialog
        }
    }
    /**
     * Lazy, so whichever of readArguments and createContentView touches it first inflates it, and
     * both work on the same views.
     */
    private val binding by lazy { LimitedOfferSubPremiumBinding.inflate(layoutInflater) }
    private val viewModel by lazy { ViewModelProvider(this)[BillingViewModel::class.java] }

    /**
     * Time left on the offer in milliseconds. The initial -1 is below 1000, so startCountdown
     * reloads it. onTick keeps it current so that notifyDismissed can save it.
     */
    private var remainingMillis: Long = -1
    private var timer: CountDownTimer? = null
    /**
     * Stays true until a purchase succeeds. While it is true, dismissing the dialog calls
     * listener.onCancelPurchase.
     */
    private var cancelPending = true
    /**
     * The setter gets another JVM name so it does not clash with the explicit setListener method,
     * which has the same JVM signature.
     */
    @set:JvmName("assignListener") var listener: DialogLimitedOfferInAppListener? = null
    /**
     * Set when submit is pressed. While it is set, the end of the countdown no longer dismisses
     * the dialog.
     */
    private var purchasing = false
    private var source: String? = ""
    private var transactionId: String? = ""
    private var packageModel: PackageModel? = null

    /**
     * Called from onDismiss, so it runs on every dismissal path. Outside the home source, the
     * remaining time is written to TopupOfferManager and to preferences, together with the current
     * time.
     */
    private fun notifyDismissed(){
        if ("home" == source) {
            App.getInstance().setShowingHomeDialog(false)
            App.getInstance().listenerUtils.notifyHideHomeDiscountDialog()
        } else {
            TopupOfferManager.getInstance().subOfferMillis = remainingMillis
            SPUtils.getInstance().put("PREF_KEY_TIME_LIMITED_OFFER_SUB", remainingMillis)
            SPUtils.getInstance().put("PREF_LAST_TIME_LIMITED_OFFER_SUB", System.currentTimeMillis())

        }
        // Cancelling here stops onFinish from calling dismissAllowingStateLoss again on a dialog
        // that is already closing.
        timer?.cancel()
        if (cancelPending) {
            listener?.onCancelPurchase()
        }
    }

    /**
     * Handles the startTransaction reply. Success with a non-null result stores the transaction
     * id. Any failure shows a generic toast, except codes 9009 and 9010, which open a confirm
     * dialog with the server's code and description.
     */
    private fun onTransactionResult(data: TransactionResponse) {
        cancelSessionTimeout()
        if (data.result != null && data.isSuccess) {
            transactionId = data.result?.transactionId
            // Submit the purchase for the new transaction after a fixed delay
            ThreadUtils.runOnUiThreadDelayed({ launchPurchase() }, 30000)
        } else {
            val code = data.code
            if (code != 9009 && code != 9010) {
                ToastUtils.showShort(R.string.msg_error_common)
            } else {
                showConfirm(data.code, data.desc)
            }
        }
    }

    /**
     * Does nothing when transactionId is null or empty, for example after a success reply whose
     * result had no id. The session timeout is extended first, and onBalanceUpdated cancels it
     * when the balance arrives.
     */
    private fun launchPurchase(){
        if (!TextUtils.isEmpty(transactionId)) {
            extendSessionTimeout()
            viewModel.verifyPurchase(packageModel?.productId, "com.halotel.superapp", transactionId, UserSession.getInstance().getAccessToken(), packageModel?.price.toString(), packageModel?.currency)
        }
    }


    /**
     * A null balance is ignored and the dialog stays open. A non-null one is treated as a
     * completed purchase: subscribers are told, and cancelPending is cleared so the dismissal does
     * not report a cancel.
     */
    private fun onBalanceUpdated(data: BalanceModel?) {
        cancelSessionTimeout()
        if (data != null) {
            EventBus.getDefault().post(BalanceEvent())
            cancelPending = false
            listener?.onPurchaseSuccess(true)
            dismissAllowingStateLoss()
        }
    }


    /**
     * Uses priceText when set, otherwise the formatted price, with USD as the default currency. A
     * negative priceDiscount means no discount, so only the plain price and a sale label are
     * shown.
     */
    private fun bindPackage(packageModel: PackageModel) {
        val priceString: String =
            if (!StringUtils.isEmpty(packageModel.priceText)) packageModel.priceText.orEmpty()
            else AppHelper.formatCurrency(packageModel.price, packageModel.currency ?: "USD")
        if (packageModel.priceDiscount < 0) {
            ViewUtils.hide(binding.tvPriceOriginal)
            binding.tvPrice.text = priceString
            binding.tvDiscount.setText(R.string.label_sale_off_2)
        } else {
            ViewUtils.show(binding.tvPriceOriginal)
            ViewUtils.setStrikeText(binding.tvPriceOriginal, priceString)
            val priceDiscountString: String =
                if (!StringUtils.isEmpty(packageModel.priceDiscountText)) packageModel.priceDiscountText.orEmpty()
                else AppHelper.formatCurrency(packageModel.priceDiscount, packageModel.currency ?: "USD")
            binding.tvPrice.text = priceDiscountString
            // For example, price 9.99 with priceDiscount 4.99 shows 4.99 as the price, 9.99 struck
            // through, and a saving of 5.00.
            val savings = packageModel.price - packageModel.priceDiscount
            binding.tvDiscount.text = getString(R.string.label_off, AppHelper.formatCurrency(savings, packageModel.currency ?: "USD"))
        }
        val desc = packageModel.descriptionBonus
        // A null or empty bonus text falls back to the generic special-offer message.
        if (desc.isNullOrEmpty()) binding.tvDesc.text = getString(R.string.msg_special_offer)
        else binding.tvDesc.text = desc
    }

    private fun startCountdown(tvHour: TextView, tvMinute: TextView, tvSecond: TextView) {
        // Cancels any earlier timer, so a repeated call does not leave the old timer still writing
        // to the same views.
        timer?.cancel()
        // Reload the offer time once the remaining time has run out
        if (remainingMillis < 1000) {
            TopupOfferManager.getInstance().refreshLimitedOfferSub()
            remainingMillis = TopupOfferManager.getInstance().subOfferMillis
            remainingMillis = if ("home" == source) {
                RemoteConfigHelper.getInstance().limitedOfferHomeTime
            } else {
                TopupOfferManager.getInstance().refreshLimitedOfferSub()
                TopupOfferManager.getInstance().subOfferMillis
            }
            remainingMillis += 50
        }
        formatTime(remainingMillis, tvHour, tvMinute, tvSecond)
        // Ticks once a second. Each tick stores the time left so that a dismissal saves the latest
        // value.
        timer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                formatTime(remainingMillis, tvHour, tvMinute, tvSecond)
            }

            // When time runs out, the dialog closes unless a purchase has started. In either case,
            // 0 is the value notifyDismissed will then save.
            override fun onFinish() {
                remainingMillis = 0L
                if (!purchasing) {
                    dismissAllowingStateLoss()
                }
            }
        }
        timer?.start()
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds, with no cap on hours. For
     * example, 3,725,400 ms gives 3725 s, which shows as 01:02:05.
     */
    private fun formatTime(time: Long, tvHour: TextView?, tvMinute: TextView?, tvSecond: TextView?) {
        val totalSeconds = time / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        if (tvHour != null) {
            tvHour.text = if (hours < 10) "0$hours" else hours.toString()
        }
        if (tvMinute != null) {
            tvMinute.text = if (minutes < 10) "0$minutes" else minutes.toString()
        }
        if (tvSecond != null) {
            tvSecond.text = if (seconds < 10) "0$seconds" else seconds.toString()
        }
    }

    /**
     * Records when the offer was shown, in the "user" preferences. It then turns off closing by
     * the back key and by an outside touch.
     */
    override fun readArguments(bundle: Bundle?) {
        SPUtils.getInstance("user").put("PREF_LAST_TIME_SHOW_LIMITED_OFFER_SUB", System.currentTimeMillis())
        setDialogCancelable(false)
        setDialogCanceledOnTouchOutside(false)
        if (bundle != null) {
            packageModel = IntentBundleUtils.getSerializableCompat(bundle, "_key_data", PackageModel::class.java)
            source = bundle.getString(AppKeys.sourceKey)
        }
        packageModel?.let {
            bindPackage(it)
            ArrayList<PackageModel>().add(it)
        }
        // Reprices the package from the remote-config list when that list parses to a non-empty
        // list. A parse error is swallowed, and the package keeps its own prices.
        packageModel?.let { item ->
            val allPackagesList = RemoteConfigHelper.getInstance().getAllPackagesList()
            if (!TextUtils.isEmpty(allPackagesList)) {
                var packages: ArrayList<PackageModel?>? = null
                try {
                    packages = GsonUtils.fromJson<ArrayList<PackageModel?>?>(allPackagesList, GsonUtils.getListType(PackageModel::class.java))
                } catch (ignored: Exception) {}
                if (CollectionUtils.isNotEmpty(packages)) AppHelper.applyPackagePrice(item, packages!!)
            }
            bindPackage(item)
            if ("home" == source) {
                val homeReq = ArrayList<PackageModel?>()
                homeReq.add(item)
                TopupOfferManager.getInstance().collectProductIds(ArrayList(homeReq.filterNotNull()), ArrayList(), HashSet(), HashSet())
            }
        }
        // The LiveData observers are bound to this dialog's lifecycle, so replies are no longer
        // delivered once it is destroyed.
        startCountdown(binding.layoutTimeLimited.tvHour, binding.layoutTimeLimited.tvMinute, binding.layoutTimeLimited.tvSecond)
        registerListener()
        viewModel.getTransactions().observe(this) { onTransactionResult(it) }
        viewModel.getBalance().observe(this) { onBalanceUpdated(it) }    }

    override fun createContentView(): View {
        // Close button: outside the home source it counts a skip for this product. It sets
        // cancelPending so that notifyDismissed reports a cancel.
        binding.ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if ("home" != source) {
                    TopupOfferManager.getInstance().incrementSkipCount(packageModel?.productId)
                }
                cancelPending = true
                dismissAllowingStateLoss()
            }
        })
        // Submit: marks a purchase as started so the countdown's end will not close the dialog. It
        // then starts a transaction with a freshly generated id, and the reply arrives in
        // onTransactionResult.
        binding.btnSubmit.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                purchasing = true
                extendSessionTimeout()
                viewModel.startTransaction(packageModel?.productId, AppHelper.generateRandomId(16))
            }
        })
        return binding.root
    }


    override fun applyStyle() {
        setStyle(STYLE_NO_TITLE, R.style.DialogWatchForceAdStyle)
    }

    /**
     * Has the same effect as assigning the listener property, which is reachable from the JVM
     * under its renamed setter.
     */
    fun setListener(listener: DialogLimitedOfferInAppListener?) {
        this.listener = listener
    }

    /**
     * notifyDismissed runs before the base class handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        notifyDismissed()
        super.onDismiss(dialog)
    }

    /**
     * Both payment types mark success and close the dialog. The listener gets true for "subs" and
     * false for "inapp", and any other type is ignored.
     */
    override fun onPurchaseSuccess(paymentType: String, productId: String) {
        if ("subs" == paymentType) {
            EventBus.getDefault().post(BalanceEvent())
            cancelPending = false
            listener?.onPurchaseSuccess(true)
            dismissAllowingStateLoss()
        } else if ("inapp" == paymentType) {
            EventBus.getDefault().post(BalanceEvent())
            cancelPending = false
            listener?.onPurchaseSuccess(false)
            dismissAllowingStateLoss()
        }
    }

    /**
     * New prices are applied only while the fragment is alive, so the binding is not updated after
     * the dialog has gone. The third argument passes whether the package has no discount.
     */
    override fun onQueryPackageSuccess(listPackage: ArrayList<PackageModel>) {
        if (FragmentUtils.isAlive(this)) {
            packageModel?.let { item ->
                AppHelper.applyPackagePrice(item, listPackage, item.priceDiscount < 0)
                bindPackage(item)
            }
        }
    }

}
