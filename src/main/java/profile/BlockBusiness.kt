/*
 * Holds ProfileFragment's profile state as LiveData and fills it from the API. Each load wraps its
 * callback in trackRequest, with the view model itself as the second argument, and writes the
 * answer into its LiveData. Failures are only logged, so observers keep the last value they got.
 * Only the balance load drives the loading flag. loadData, which overrides the base class, loads
 * only the balance, so the top-up and continue-watching loads must be called on their own. The
 * user is read from UserSession, not fetched.
 */
package profile

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppLog
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.ListMoviesForYouResponse
import com.sollano.shortbinge.data.api.response.User
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.OnUserInfoChangedListener

/**
 * ProfileFragment's view model: the signed-in user, the coin balance, the top-up products (bonus
 * offers) and the continue-watching row, each loaded from the API into its LiveData. hasVip and
 * hasBonus record which membership section the screen shows.
 */
class BlockBusiness : BaseListViewModel() {

    /**
     * Nullable because UserSession may hold no user when it is read.
     */
    val userData = MutableLiveData<User?>()
    val balanceData = MutableLiveData<BalanceModel>()
    val topupData = MutableLiveData<TopupModel?>()
    val vipListData = MutableLiveData<ArrayList<MovieDetailModel>?>()

    /**
     * Plain flags that the screen sets and reads; nothing in this class changes them.
     */
    var hasVip = false
    var hasBonus = false

    /**
     * Registers the screen for user-info changes and publishes the current user; ProfileFragment
     * removes it in onDestroyView.
     */
    fun addUserInfoListener(listener: OnUserInfoChangedListener) {
        App.getInstance().listenerUtils.addListener(listener)
        // Publishes right after registering, so the screen shows the current user without waiting
        // for the first change.
        refreshUserInfo()
    }

    /** Publishes the session's current user. */
    fun refreshUserInfo() {
        userData.value = UserSession.getInstance().user
    }

    fun loadBalance() {
        trackRequest(ApiClient.getBalance(object : CallbackApiListener {
            override fun onLoading() {
                setLoading(true)
            }

            override fun onLoadedSuccess(response: Any?) {
                setLoading(false)
                // A null answer still publishes a fresh BalanceModel, so after a success observers
                // always receive a non-null balance.
                balanceData.value = response as BalanceModel? ?: BalanceModel()
            }

            override fun onLoadedFailure(error: CommonException) {
                setLoading(false)
                AppLog.error(error.message)
            }

            override fun onLoadedNoInfo() {
                setLoading(false)
                // No info replaces the old balance with an empty BalanceModel, the same result as
                // a null success.
                balanceData.value = BalanceModel()
            }

            override fun onLoadedNoNetwork() {
                // No network only ends the loading state; the balance published earlier stays on
                // screen.
                setLoading(false)
            }
        }, this))
    }

    fun loadTopupPrices() {
        // The answer is published as it comes, null included. No loading flag is set for this
        // request or for the continue-watching one.
        trackRequest(ApiClient.getProductList("profile", object : CallbackApiListener {
            override fun onLoading() {
            }

            override fun onLoadedSuccess(response: Any?) {
                topupData.value = response as TopupModel?
            }

            override fun onLoadedFailure(error: CommonException) {
                AppLog.error(error.message)
            }
        }, this))
    }

    fun loadContinueWatching() {
        trackRequest(ApiClient.getContinueWatching(object : CallbackApiListener {
            override fun onLoading() {
            }

            override fun onLoadedSuccess(response: Any?) {
                // The row's list is the response's getResult; a null response publishes null.
                vipListData.value = (response as ListMoviesForYouResponse?)?.getResult()
            }

            override fun onLoadedFailure(error: CommonException) {
                AppLog.error(error.message)
            }

            override fun onLoadedNoInfo() {
                // No info clears the row by publishing null, the same as a null response.
                vipListData.value = null
            }
        }, this))
    }

    override fun loadData() {
        loadBalance()
    }
}
