/*
 * Presents one package as a timed purchase offer. It fills the coin, bonus and price views from
 * the argument package and runs an on-screen countdown; on dismissal the remaining time goes back
 * to preferences and TopupOfferManager. Tapping the price starts a transaction through
 * BillingViewModel, a successful result schedules verification thirty seconds later, and a
 * non-null balance or a purchase-success callback posts a BalanceEvent, notifies the listener and
 * dismisses. The shared cancelOnDismiss flag decides in onDismiss whether the dismissal is
 * reported as a cancelled purchase. Because binding is lazy, readArguments can fill views
 * whichever of it and createContentView runs first.
 */
package app.ui.dialog

import com.sollano.shortbinge.data.api.response.result
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import viewmodel.BillingViewModel
import app.binding.DialogLimitedOfferInAppBinding
import app.util.AppHelper
import app.util.FragmentUtils
import app.util.IntentBundleUtils
import app.util.ViewUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.halotel.superapp.R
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

class LimitedOfferDialog : BaseDialog(), OnPurchaseListener, QueryPackageListener {

    /**
     * Lazy, so whichever callback touches it first inflates the one instance that both fill and
     * return.
     */
    private val binding by lazy { DialogLimitedOfferInAppBinding.inflate(layoutInflater) }
    private val viewModel by lazy { ViewModelProvider(this).get(BillingViewModel::class.java) }

    private var packageModel: PackageModel? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * -1 means no countdown has run yet; startCountdown reloads any value under 1000 and
     * finishOffer saves only values of 0 or more.
     */
    private var remainingMillis = -1L
    /**
     * True means dismissal is reported to the listener as a cancelled purchase; every success path
     * clears it before dismissing.
     */
    private var cancelOnDismiss = true
    /**
     * Set from a successful transaction result and read thirty seconds later by verifyTransaction,
     * which does nothing while it is empty.
     */
    private var transactionId = ""

    var listener: DialogLimitedOfferInAppListener? = null

    override fun applyStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogWatchForceAdStyle)
    }

    override fun readArguments(bundle: Bundle?) {
        // Stamps the moment of showing in the "user" preferences every time arguments are read.
        SPUtils.getInstance("user").put("PREF_LAST_TIME_SHOW_LIMITED_OFFER_INAPP", System.currentTimeMillis())

        // Both flags are cleared; the close button, the end of the countdown and the purchase
        // paths each dismiss explicitly.
        cancelableFlag = false
        canceledOnTouchOutsideFlag = false

        if (bundle != null) {
            packageModel =
                IntentBundleUtils.getSerializableCompat(bundle, "_key_data", PackageModel::class.java)
        }
        // Without a package the views keep their layout defaults and the price tap sends a null
        // product id.
        packageModel?.let {
            bindPackage(it)
        }

        val limitedHour = binding.timeLimited.tvHour
        val limitedMinute = binding.timeLimited.tvMinute
        val limitedSecond = binding.timeLimited.tvSecond
        startCountdown(limitedHour, limitedMinute, limitedSecond)

        registerListener()
        // Both observers are tied to this dialog's lifecycle, so results arriving after it is
        // destroyed are not delivered here.
        viewModel.getTransactions().observe(this) { response ->
            handleTransactionResult(response)
        }
        viewModel.getBalance().observe(this) { model ->
            handleBalanceUpdate(model)
        }
    }

    override fun createContentView(): View {
        binding.ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // A user close counts as a cancellation, so finishOffer will call
                // onCancelPurchase.
                cancelOnDismiss = true
                dismissAllowingStateLoss()
            }
        })
        binding.tvPrice.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                extendSessionTimeout()
                // A new random id is generated on every tap, so each tap starts a separate
                // transaction.
                viewModel.startTransaction(packageModel?.productId, AppHelper.generateRandomId(16))
            }
        })
        return binding.root
    }

    private fun finishOffer() {
        // Saves the remaining time and the save moment only once a countdown has run; the stored
        // topupOfferMillis is what startCountdown reads for a later dialog after
        // refreshLimitedOffer.
        if (remainingMillis >= 0) {
            TopupOfferManager.instance.topupOfferMillis = remainingMillis
            SPUtils.getInstance().put("PREF_KEY_TIME_LIMITED_OFFER_INAPP", remainingMillis)
            SPUtils.getInstance().put("PREF_LAST_TIME_LIMITED_OFFER_INAPP", System.currentTimeMillis())
        }
        // Stops the ticker so it does not keep updating or call dismiss again after this dialog is
        // gone.
        countDownTimer?.cancel()
        if (cancelOnDismiss) {
            listener?.onCancelPurchase()
        }
    }

    // Payment
    override fun onPurchaseSuccess(paymentType: String, productId: String) {
        // "subs" and "inapp" run the same steps except the flag passed to the listener (true for
        // "subs"); any other type is ignored and the dialog stays open.
        if ("subs" == paymentType) {
            EventBus.getDefault().post(BalanceEvent())
            cancelOnDismiss = false
            listener?.onPurchaseSuccess(true)
            dismissAllowingStateLoss()
        } else {
            if ("inapp" == paymentType) {
                EventBus.getDefault().post(BalanceEvent())
                cancelOnDismiss = false
                listener?.onPurchaseSuccess(false)
                dismissAllowingStateLoss()
            }
        }
    }

    private fun handleTransactionResult(response: TransactionResponse) {
        cancelSessionTimeout()
        // Success needs both a non-null result and isSuccess; otherwise the code chooses between a
        // confirmation and a generic toast.
        if (response.result != null && response.isSuccess) {
            transactionId = response.result?.transactionId.orEmpty()

            // Verification runs 30000 ms later on the main thread using the stored transaction id.
            ThreadUtils.runOnUiThreadDelayed({
                verifyTransaction()
            }, 30000L)
        } else {
            // Codes 9009 and 9010 show a confirmation built from the server's code and
            // description; every other failure shows the common error message.
            if (response.code == 9009 || response.code == 9010) {
                showConfirm(response.code, response.desc)
            } else {
                ToastUtils.showShort(R.string.msg_error_common)
            }
        }
    }

    private fun verifyTransaction() {
        // Skipped when no transaction id was stored, so a delayed call after a failed start does
        // nothing.
        if (!TextUtils.isEmpty(transactionId)) {
            extendSessionTimeout()
            viewModel.verifyPurchase(
                packageModel?.productId,
                "com.example.app",
                transactionId,
                UserSession.instance.getAccessToken(),
                packageModel?.price.toString(),
                packageModel?.currency
            )
        }
    }

    private fun handleBalanceUpdate(model: BalanceModel?) {
        // A null balance only ends the waiting state; a non-null one is treated as a completed
        // purchase, reported with the in-app flag false.
        cancelSessionTimeout()
        if (model != null) {
            EventBus.getDefault().post(BalanceEvent())
            cancelOnDismiss = false
            listener?.onPurchaseSuccess(false)
            dismissAllowingStateLoss()
        }
    }

    private fun bindPackage(model: PackageModel) {
        // Bind data
        binding.tvCoin.text = model.coin.toString()
        // With an event bonus, tvBonus shows it and the normal bonus, if positive, appears struck
        // through beside it; otherwise the event view is hidden and tvBonus shows the normal
        // bonus.
        if (model.coinBonusEvent > 0) {
            binding.tvBonus.text = model.coinBonusEvent.toString()
            if (model.coinBonus > 0) {
                ViewUtils.setStrikeText(binding.tvBonusEvent, model.coinBonus.toString())
                ViewUtils.show(binding.tvBonusEvent)
            } else {
                binding.tvBonusEvent.text = ""
                ViewUtils.hide(binding.tvBonusEvent)
            }
        } else {
            ViewUtils.hide(binding.tvBonusEvent)
            binding.tvBonus.text = model.coinBonus.toString()
        }

        // priceText wins when present; otherwise the price is formatted from the numeric price and
        // currency, with "USD" when the currency is null.
        val price: String? = if (!StringUtils.isEmpty(model.priceText)) {
            model.priceText
        } else AppHelper.formatCurrency(model.price, model.currency ?: "USD")
        binding.tvPrice.text = this.getString(R.string.label_only_price, price)

        if (!StringUtils.isEmpty(model.descriptionBonus)) {
            ViewUtils.show(binding.layoutDiscount)
            binding.tvDiscount.text = model.descriptionBonus
        } else if (model.coinBonusEvent > 0) {
            // Integer percent of coinBonus over coinBonusEvent, e.g. 50 and 200 give 50*100/200 =
            // 25, shown as "+25%"; 1 and 200 give 0, so no text and the layout is hidden. The text
            // is written into the model, so later binds take the first branch.
            val percent = model.coinBonus * 100 / model.coinBonusEvent
            if (percent > 0) {
                model.descriptionBonus = "+$percent%"
            }
            if (!StringUtils.isEmpty(model.descriptionBonus)) {
                ViewUtils.show(binding.layoutDiscount)
                binding.tvDiscount.text = model.descriptionBonus
            } else ViewUtils.hide(binding.layoutDiscount)
        } else ViewUtils.hide(binding.layoutDiscount)
    }

    private fun startCountdown(hourView: TextView?, minuteView: TextView?, secondView: TextView?) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // Under one second, including the initial -1, the offer is reloaded from TopupOfferManager
        // with 50 ms added, e.g. 3,600,000 becomes 3,600,050.
        if (remainingMillis < 1000) {
            TopupOfferManager.instance.refreshLimitedOffer()
            remainingMillis = TopupOfferManager.instance.topupOfferMillis + 50
        }
        // Drawn once before the first tick so the views are not blank for the first second.
        renderCountdown(remainingMillis, hourView, minuteView, secondView)
        countDownTimer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                renderCountdown(remainingMillis, hourView, minuteView, secondView)
            }

            override fun onFinish() {
                // Zero makes finishOffer store an expired offer rather than skip saving.
                remainingMillis = 0
                dismissAllowingStateLoss()
            }
        }
        countDownTimer!!.start()
    }

    private fun renderCountdown(
        millisUntilFinished: Long,
        hourView: TextView?,
        minuteView: TextView?,
        secondView: TextView?
    ) {
        // Example: 3,725,000 ms is 3725 s, giving hour 1, minute 2, second 5, shown as "01", "02",
        // "05"; hours above 99 show three digits.
        val secondsLeft = millisUntilFinished / 1000
        val hour = secondsLeft / 3600
        val minute = secondsLeft % 3600 / 60
        val second = secondsLeft % 3600 % 60

        // Display on text tv hour, minute, second UI
        hourView?.text = if (hour < 10) "0$hour" else hour.toString()
        minuteView?.text = if (minute < 10) "0$minute" else minute.toString()
        secondView?.text = if (second < 10) "0$second" else second.toString()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // finishOffer runs before the base dismissal handling, so the listener hears about a
        // cancellation first.
        finishOffer()
        super.onDismiss(dialog)
    }

    companion object {
        fun newInstance(model: PackageModel?): LimitedOfferDialog {
            val dialog = LimitedOfferDialog()
            val bundle = Bundle()
            // Stored under "_key_data", the key readArguments reads the package from.
            bundle.putSerializable("_key_data", model)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onQueryPackageSuccess(listPackage: ArrayList<PackageModel>) {
        // Ignored once the fragment is no longer alive; otherwise prices from the query are
        // applied to the current package and the views rebound.
        if (FragmentUtils.isAlive(this)) {
            packageModel?.apply {
                AppHelper.applyPackagePrice(this, listPackage)
                bindPackage(this)
            }
        }
    }
}
