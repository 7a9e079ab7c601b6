/*
 * Fetches the top-up product list, the user's balance, purchase verification and transaction
 * initiation through ApiClient callbacks, and publishes each result into a LiveData that views
 * observe. Every request is handed to trackRequest, and each callback has loading, success,
 * no-info, no-network and failure branches. The product list drives the list screen through
 * setLoading and the RecyclerNavigator found in dataRef, and its last successful result is cached
 * as JSON in SharedPreferences. The balance is updated both by loadBalance and by a verified
 * purchase.
 */
package viewmodel

import com.sollano.shortbinge.data.api.response.result
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppLog
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.BalanceResponse
import com.sollano.shortbinge.data.api.response.TransactionResponse
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator

class BillingViewModel : BaseListViewModel() {

    /**
     * Sent with the product list request; callers may change it before calling loadData.
     */
    var source: String = "store"

    private val productsData: MutableLiveData<TopupModel> by lazy { MutableLiveData() }
    private val balanceData: MutableLiveData<BalanceModel> by lazy { MutableLiveData() }
    private val transactionData: MutableLiveData<TransactionResponse> by lazy { MutableLiveData() }

    override fun loadData() {
        trackRequest(
            ApiClient.getProductList(source, object : CallbackApiListener<TopupModel> {
                override fun onLoadedSuccess(result: TopupModel?) {
                    setLoading(false)
                    // A null result leaves the previous products in place but still ends the
                    // list's loading state.
                    result?.also {
                        productsData.value = it
                        // Errors while writing the cache are swallowed so they never block the
                        // success path.
                        try {
                            val conversionLocal = "pref_list_product"
                            SPUtils.getInstance().put(conversionLocal, GsonUtils.toJson(it))
                        } catch (e: Exception) {
                        }
                    }
                    (dataRef as? RecyclerNavigator)?.loadFinished()
                }

                override fun onLoadedNoInfo() {
                    setLoading(false)
                    // With no products, the list is cleared and the cached copy dropped so stale
                    // products are not reused.
                    productsData.value = null
                    (dataRef as? RecyclerNavigator)?.loadEmpty()
                    SPUtils.getInstance().remove("pref_list_product")
                }

                override fun onLoadedNoNetwork() {
                    setLoading(false)
                    // When products are already shown, a network error keeps them on screen
                    // instead of switching to the error view.
                    if (productsData.value == null) {
                        (dataRef as? RecyclerNavigator)?.loadError()
                    }
                }

                override fun onLoading() {
                    setLoading(true)
                    // The begin view appears only on the first load; a refresh over existing
                    // products only sets the loading flag.
                    if (productsData.value == null) {
                        (dataRef as? RecyclerNavigator)?.loadBegin()
                    }
                }

                override fun onLoadedFailure(error: CommonException) {
                    setLoading(false)
                    if (productsData.value == null) {
                        (dataRef as? RecyclerNavigator)?.loadError()
                    }
                }
            }, this)
        )
    }

    /**
     * Exposes the mutable holder itself, so observers and writers share the same object.
     */
    val products: MutableLiveData<TopupModel>
        get() = productsData

    fun loadBalance() {
        trackRequest(
            ApiClient.getBalance(object : CallbackApiListener<BalanceModel> {
                override fun onLoadedSuccess(result: BalanceModel?) {
                    result?.also {
                        balanceData.value = it
                    }
                }

                override fun onLoadedNoInfo() {
                    // A response with no balance info still emits an empty BalanceModel, so
                    // observers receive a value.
                    balanceData.value = BalanceModel()
                }

                override fun onLoadedNoNetwork() {}

                override fun onLoading() {}

                // Failure only logs, and the last published balance stays.
                override fun onLoadedFailure(error: CommonException) {
                    AppLog.error(error.message)
                }
            }, this)
        )
    }

    fun getBalance(): MutableLiveData<BalanceModel> {
        return balanceData
    }

    fun verifyPurchase(source: String?,
                       receipt: String?,
                       idTransaction: String?,
                       emailAppsflyer: String?,
                       userIdAppsflyer: String?,
                       paymentMethod: String?) {
        trackRequest(
            ApiClient.verifyPurchase(
                source, receipt, idTransaction, emailAppsflyer, userIdAppsflyer, paymentMethod,
                object : CallbackApiListener<BalanceResponse> {
                    override fun onLoadedSuccess(result: BalanceResponse?) {
                        result?.also {
                            // A verified purchase publishes the balance nested in the response,
                            // updating the same observers as loadBalance.
                            balanceData.value = it.result
                        }
                    }

                    override fun onLoadedNoInfo() {}

                    override fun onLoadedNoNetwork() {}

                    override fun onLoading() {}

                    override fun onLoadedFailure(error: CommonException) {
                        AppLog.error(error.message)
                    }
                }
            )
        )
    }

    fun getTransactions(): MutableLiveData<TransactionResponse> {
        return transactionData
    }

    fun startTransaction(xCc: String?, xCzz: String?) {
        trackRequest(
            ApiClient.initiateTransaction(xCc, xCzz, object : CallbackApiListener<TransactionResponse> {
                override fun onLoadedSuccess(result: TransactionResponse?) {
                    // Cleared on every successful response, even a null one, before the result is
                    // published.
                    UserSession.getInstance().balanceLoaded = false
                    result?.also {
                        transactionData.value = it
                    }
                }

                override fun onLoadedNoInfo() {
                    // No-info and failure both publish an empty TransactionResponse, so observers
                    // are still notified.
                    transactionData.value = TransactionResponse()
                }

                override fun onLoadedNoNetwork() {}

                override fun onLoading() {}

                override fun onLoadedFailure(error: CommonException) {
                    transactionData.value = TransactionResponse()
                    AppLog.error(error.message)
                }
            })
        )
    }

}
