/*
 * Holds the premium store's state as three LiveData values and fills them from ApiClient
 * callbacks. loadData fetches the "premium" product list into premiumData and reports each outcome
 * to the screen through dataRef. requestTransaction starts a purchase and posts the server's
 * TransactionResponse, and requestVerifyPurchase posts the balance that results. Each request is
 * handed to trackRequest. Transaction failures still post an empty TransactionResponse, while
 * verification failures are only logged.
 */
package app.ui.topup

import com.sollano.shortbinge.data.api.response.result
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppLog
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.BalanceResponse
import com.sollano.shortbinge.data.api.response.TransactionResponse
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.PremiumNavigator

class PremiumViewModel : BaseListViewModel() {
	val premiumData: MutableLiveData<TopupModel> by lazy { MutableLiveData() }
	val balanceData: MutableLiveData<BalanceModel> by lazy { MutableLiveData() }
	val transactionData: MutableLiveData<TransactionResponse> by lazy { MutableLiveData() }

	fun requestTransaction(sku: String?, orderId: String?) {
		trackRequest(
			ApiClient.initiateTransaction(
				sku,
				orderId,
				object : CallbackApiListener {
					override fun onLoading() {}
					override fun onLoadedSuccess(response: Any?) {
						val transResponse = response as TransactionResponse?
						UserSession.getInstance().isBalanceLoaded = false
						if (transResponse != null) {
							transactionData.value = transResponse
						}
					}

					override fun onLoadedFailure(error: CommonException) {
						// A blank response is posted rather than nothing, so an observer waiting
						// on the purchase is still notified on failure and on no-info.
						transactionData.value = TransactionResponse()
						AppLog.error(error.message)
					}

					// No network posts nothing here, unlike failure and no-info, so
					// transactionData keeps its previous value.
					override fun onLoadedNoNetwork() {}
					override fun onLoadedNoInfo() {
						transactionData.value = TransactionResponse()
					}
				},
			),
		)
	}

	fun requestVerifyPurchase(
		sku: String?,
		token: String?,
		orderId: String?,
		receipt: String?,
		purchaseDate: String?,
		purchaseSourceName: String?,
	) {
		trackRequest(
			ApiClient.verifyPurchase(
				sku,
				token,
				orderId,
				receipt,
				purchaseDate,
				purchaseSourceName,
				object : CallbackApiListener {
					override fun onLoading() {}
					override fun onLoadedSuccess(response: Any?) {
						val balanceResponse = response as BalanceResponse?
						if (balanceResponse != null) {
							// Only the unwrapped result reaches balanceData, and a null body
							// leaves it untouched.
							balanceData.value = balanceResponse.result
						}
					}

					// A failed verification only logs, so balanceData keeps whatever it held
					// before.
					override fun onLoadedFailure(error: CommonException) {
						AppLog.error(error.message)
					}

					override fun onLoadedNoNetwork() {}
					override fun onLoadedNoInfo() {}
				},
			),
		)
	}

	/**
	 * Each outcome clears the loading flag set in onLoading and then calls the navigator method of
	 * the same kind. The trailing this is also passed to getProductList.
	 */
	override fun loadData() {
		trackRequest(
			ApiClient.getProductList(
				"premium",
				object : CallbackApiListener {
					override fun onLoading() {
						setLoading(true)
						// dataRef must be null or a PremiumNavigator, because the plain cast
						// throws on any other type.
						val nav = dataRef as PremiumNavigator?
						nav?.onLoadingData()
					}

					override fun onLoadedSuccess(response: Any?) {
						setLoading(false)
						val premium = response as TopupModel?
						if (premium != null) {
							premiumData.value = premium
						}

						val nav = dataRef as PremiumNavigator?
						nav?.onLoadedSuccess()
					}

					override fun onLoadedFailure(error: CommonException) {
						setLoading(false)
						val nav = dataRef as PremiumNavigator?
						nav?.onLoadedFailure()
					}

					override fun onLoadedNoNetwork() {
						setLoading(false)
						val nav = dataRef as PremiumNavigator?
						nav?.onLoadedNoNetwork()
					}

					override fun onLoadedNoInfo() {
						setLoading(false)
						// Posting null lets observers clear a stale list, while failure and
						// no-network keep the last premiumData.
						premiumData.value = null
						val nav = dataRef as PremiumNavigator?
						nav?.onLoadedNoData()
					}
				},
				this,
			),
		)
	}
}
