/*
 * Shows an item's coin price and the user's coin balance, and lets the user either open the coin
 * reward page or start a download. readArguments fills in the price and takes the cached balance
 * from the account business. loadRewardBalance then shows that balance, or asks the server for it
 * when it is still -1. The action button branches on needsMoreCoins. On the download path the
 * model goes to the DownloadViewModel, and the listener logs success, calls fetchRewardStatus on
 * DOWNLOADING and passes each updated model to the SongActionListener. coinBalance is written back
 * to the account-wide cache both after the server load and after a price deduction.
 */
package app.dialogs

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import com.android.volley.Response
import com.android.volley.VolleyError
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonParser
import com.halotel.superapp.R
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.helper.DeepLinkRouter
import com.jalrolix.mocha.model.RewardHaloCoinResponse
import com.jalrolix.mocha.module.valtelix.model.AllModel
import com.jalrolix.mocha.module.valtelix.model.DownloadState
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestString
import app.binding.DialogDownloadMusicBinding
import app.callback2.SongActionListener
import app.download.DownloadListener
import app.download.viewmodel.DownloadViewModel
import app.valtelix.api.ValtelixApi
import selfcare.SelfCareApi
import app.ui.common.ToastUtil
import app.ui.dialog.BaseDialog
import app.util.AppLog
import app.util.ViewUtils

/**
 * Dialog showing key (coin) info and the download / reward action button.
 * Created via [HaloCoinDialogFactory.newInstance].
 */
class HaloCoinDownloadDialog : BaseDialog() {

    // ── Lazy initializers ────────────────────────────────────────────────────

    private val activityLazy: Activity by lazy { currentActivity() }

    /**
     * Obtained through the androidx viewModels() delegate, so the view model is scoped to this
     * dialog fragment.
     */
    private val viewModelLazy: DownloadViewModel by viewModels()

    /**
     * Created on first use, so it binds to whatever hostActivity resolves to at that moment.
     */
    private val controllerLazy: SelfCareApi by lazy { createController() }

    private val repositoryLazy: ValtelixApi by lazy { createRepository() }

    /**
     * Inflated on first access, which happens in readArguments when it touches tvCostKey.
     */
    private val bindingLazy: DialogDownloadMusicBinding by lazy { createBinding() }

    // ── State ────────────────────────────────────────────────────────────────

    private var model: AllModel? = null
    /**
     * Written only when the status response carries code 200; it is otherwise left null.
     */
    private var rewardResponse: RewardHaloCoinResponse? = null
    /**
     * Assigned only by newInstance and not stored in the arguments bundle, so a dialog recreated
     * by the system has a null listener and onSongUpdated is not called.
     */
    private var listener: SongActionListener? = null

    /** Current key balance. Initialized to -1 meaning "not yet loaded". */
    private var coinBalance: Long = -1L

    // ── Factory functions ────────────────────────────────────────────────────

    private fun currentActivity(): Activity = ActivityUtils.getTopActivity()

    /**
     * Resolves hostActivity on first use, so the controller is bound to whichever activity is on top
     * at that moment, not necessarily the dialog's host.
     */
    private fun createController(): SelfCareApi = SelfCareApi(hostActivity)

    private fun createRepository(): ValtelixApi = ValtelixApi()

    private fun createBinding(): DialogDownloadMusicBinding =
        DialogDownloadMusicBinding.inflate(layoutInflater)

    // ── Convenience accessors ────────────────────────────────────────────────

    private val viewBinding get() = bindingLazy
    private val viewModel get() = viewModelLazy
    private val controller get() = controllerLazy
    private val repository get() = repositoryLazy
    private val hostActivity get() = activityLazy

    // ── Companion factory ────────────────────────────────────────────────────

    companion object HaloCoinDialogFactory {
        /**
         * Serializes the model under "_key_data", the same key readArguments reads back.
         */
        fun newInstance(model: AllModel, listener: SongActionListener): HaloCoinDownloadDialog {
            return HaloCoinDownloadDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("_key_data", model)
                }
                this.listener = listener
            }
        }
    }

    // ── Lifecycle callbacks ──────────────────────────────────────────────────

    override fun readArguments(bundle: Bundle?) {
        // If the argument is absent, model stays null and the price text is left unset, but the
        // balance is still loaded below.
        bundle?.getSerializable("_key_data")?.let {
            model = it as AllModel
            viewBinding.tvCostKey.text = model?.price.toString()
        }
        // A cached value of -1 makes loadRewardBalance query the server. Any value of 0 or more is
        // shown as is.
        coinBalance = ApplicationController.getInstance().accountBusiness.haloCoinBalance
        loadRewardBalance()
    }

    override fun createContentView(): android.view.View {
        viewBinding.btnCancel.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: android.view.View) {
                dismissAllowingStateLoss()
            }
        })
        // One click either opens the reward deep link or starts the download, and then the dialog
        // dismisses itself in both cases.
        viewBinding.btnAction.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: android.view.View) {
                // The reward branch casts hostActivity to BaseSlidingFragmentActivity, so the top
                // activity must be of that type or the cast throws.
                if (needsMoreCoins()) {
                    // Navigate to HaloCoin reward page
                    DeepLinkRouter.getInstance()
                        .openHaloLink(hostActivity as BaseSlidingFragmentActivity, "halotel://halocoin")
                } else {
                    // A null model shows a generic error and returns early, skipping the shared
                    // dismiss call at the end of the handler.
                    if (model == null) {
                        ToastUtil.show(hostActivity, hostActivity.getString(R.string.error_message_default))
                        dismissAllowingStateLoss()
                        return
                    }
                    // The model is handed to the view model before removeItem is called with the
                    // state listener.
                    viewModel.saveModel(model!!)
                    viewModel.removeItem(object : DownloadListener {
                        override fun onDownloadState(
                            songId: String,
                            newState: DownloadState,
                            fileSize: Long
                        ) {
                            when (newState) {
                                DownloadState.SUCCESS -> {
                                    // Logged only on SUCCESS, with the fixed first argument and
                                    // the model's type and id as strings.
                                    repository.logActivity(
                                        "3",
                                        model?.type.toString(),
                                        model?.id.toString()
                                    )
                                }
                                DownloadState.DOWNLOADING -> {
                                    // Each DOWNLOADING callback triggers one fetchRewardStatus
                                    // call, which is where the price gets deducted.
                                    fetchRewardStatus()
                                }
                                else -> {}
                            }
                            // Runs for every state, including the ones the when ignores, so the
                            // listener sees each state change and file size.
                            model?.setState(newState)
                            model?.setFileSize(fileSize)
                            model?.setFromDownload(true)
                            listener?.onSongUpdated(model)
                        }
                    })
                }
                // The dialog closes right after the download starts. Updates from the
                // DownloadListener keep changing the model and calling the listener.
                dismissAllowingStateLoss()
            }
        })
        return viewBinding.root
    }

    override fun applyStyle() {
        setStyle(STYLE_NO_TITLE, R.style.DialogConfirmStyle90)
    }

    // ── Balance loading ──────────────────────────────────────────────────────

    /**
     * Fetches the reward balance from the server (or uses the cached [coinBalance]).
     * Hides the key balance row if the song is already downloaded.
     */
    private fun loadRewardBalance() {
        // Already downloaded items show the free message and skip the balance lookup. The button
        // label is never updated on this path, so it keeps its layout default.
        if (model?.isDownloaded == true) {
            ViewUtils.show(viewBinding.tvMessageFree)
            ViewUtils.hide(viewBinding.viewTotalKey)
        } else {
            ViewUtils.show(viewBinding.viewTotalKey)
            ViewUtils.hide(viewBinding.tvMessageFree)

            // -1 means not loaded. A balance of 0 is a real value and is shown without a request.
            if (coinBalance > -1) {
                viewBinding.tvTotalKey.text = coinBalance.toString()
                updateButtonLabel()
            } else {
                controller.loadHaloCoinRewardStatus(
                    object : Response.Listener<String> {
                        override fun onResponse(response: String) {
                            // Drops the response if the fragment has lost its context or view by
                            // the time it arrives.
                            if (context == null || view == null) return
                            try {
                                val jsonObject = JsonParser.parseString(response).asJsonObject
                                val code = jsonObject.get("code").asInt
                                // Any other code leaves coinBalance at -1, and the balance text
                                // and button label are left untouched.
                                if (code == 200) {
                                    rewardResponse = ApplicationController.getInstance()
                                        .getGson()
                                        .fromJson(
                                            jsonObject.get("data").toString(),
                                            RewardHaloCoinResponse::class.java
                                        )
                                    rewardResponse?.let {
                                        // A null keyBalance becomes 0. With a price of 5 this
                                        // gives 0 < 5, so the button offers the reward page.
                                        coinBalance = it.keyBalance?.toLong() ?: 0L
                                        viewBinding.tvTotalKey.text = coinBalance.toString()
                                        // Storing the value in the account cache lets the next
                                        // dialog show the balance without a server request.
                                        ApplicationController.getInstance().accountBusiness.haloCoinBalance = coinBalance
                                        updateButtonLabel()
                                    }
                                }
                            } catch (e: Exception) {
                                // Parse failures, such as a missing "code" field, are only
                                // printed, and the balance stays unloaded.
                                e.printStackTrace()
                            }
                        }
                    },
                    object : Response.ErrorListener {
                        override fun onErrorResponse(error: VolleyError?) {
                            if (context == null || view == null) return
                            // Errors are ignored once the fragment is detached. Otherwise they are
                            // only logged, and the balance and label stay as they were.
                            AppLog.errorAll(
                                getLogTag(),
                                error?.printStackTrace()
                            )
                        }
                    }
                )
            }
        }
    }

    // ── UI helpers ───────────────────────────────────────────────────────────

    /** Updates the action button label based on whether the user has enough coins. */
    fun updateButtonLabel() {
        // The reward hint and reward label appear whenever the balance is below the price;
        // otherwise the button reads as download.
        if (needsMoreCoins()) {
            ViewUtils.show(viewBinding.tvReward)
            viewBinding.btnAction.text = hostActivity.getString(R.string.reward)
        } else {
            ViewUtils.hide(viewBinding.tvReward)
            viewBinding.btnAction.text = hostActivity.getString(R.string.sc_download)
        }
    }

    /**
     * Calls the download API and deducts the song price from the key balance on success.
     */
    fun fetchRewardStatus() {
        // A null model type falls back to 1 for the request.
        repository.download(
            model?.id.toString(),
            model?.type ?: 1,
            object : Response.Listener<RestString> {
                override fun onResponse(response: RestString) {
                    try {
                        val data = response.getData()
                        AppLog.errorAll(getLogTag(), data)
                        // Only a response whose data is exactly "0" counts as success. Any other
                        // payload leaves the balance unchanged.
                        if (!TextUtils.isEmpty(data) && "0" == data) {
                            // The price is deducted only when isDownloaded is false, not when it
                            // is null. Example: a balance of 10 and a price of 3 leave 7, which is
                            // also written to the cache.
                            if (model?.isDownloaded == false) {
                                coinBalance -= model?.price?.toLong() ?: 0L
                                ApplicationController.getInstance().accountBusiness.haloCoinBalance = coinBalance
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    // Failures are only logged, and the balance keeps its value from before the
                    // request.
                    AppLog.errorAll(getLogTag(), error?.printStackTrace())
                }
            }
        )
    }

    /** Returns true when the user's key balance is below the song price. */
    fun needsMoreCoins(): Boolean {
        // A missing price counts as 0, so the comparison still depends on the balance. Example: an
        // unloaded balance of -1 with price 0 gives -1 < 0, so the method returns true.
        val price = model?.price?.toLong() ?: 0L
        return (coinBalance < price)
    }
}
