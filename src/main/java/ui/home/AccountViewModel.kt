/*
 * Holds account screen state: the user's balance and app-update info, kept in lazily created
 * LiveData. That data is fed by ApiClient callbacks whose disposables go to trackRequest.
 * checkUpdate throttles update requests in two ways: a timestamp stored in the "user" SPUtils
 * preferences, and an updating flag that blocks a second request while one runs. The instance
 * registers itself as an auth listener when created and unregisters in onCleared. On login or
 * logout it asks the MainActivity held in dataRef to refresh its movie badge.
 */
package ui.home

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.scope.AppScope
import app.util.AppLog
import com.blankj.utilcode.util.SPUtils
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.UpdateAppModel
import com.sollano.shortbinge.interfaces.listener.AuthListener
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountViewModel : BaseListViewModel(), AuthListener {

    /**
     * Each LiveData is built only on first access, through the delegates below.
     */
    private val updateInfoLazy = lazy { MutableLiveData<UpdateAppModel?>() }
    private val balanceLazy = lazy { MutableLiveData<BalanceModel?>() }
    val updateInfo: MutableLiveData<UpdateAppModel?> by updateInfoLazy
    val balance: MutableLiveData<BalanceModel?> by balanceLazy
    /**
     * Set to true by onLoading of an update check and back to false by each of the other four
     * callbacks; while it is true, checkUpdate returns at once.
     */
    private var updating = false

    init {
        App.getInstance().listenerUtils.addAuthThenLogin(this)
    }

    fun loadBalance() {
        val disposable = ApiClient.getBalance(object : CallbackApiListener<BalanceModel?> {
            override fun onLoadedSuccess(data: BalanceModel?) {
                setLoading(false)
                // A null body is posted as an empty BalanceModel, so observers receive no null
                // from a successful load.
                balance.postValue(data ?: BalanceModel())
            }

            override fun onLoadedFailure(error: CommonException) {
                // On failure or no network, the last posted balance is kept and nothing new is
                // posted.
                setLoading(false)
                AppLog.error(error.message)
            }

            override fun onLoadedNoInfo() {
                setLoading(false)
                balance.postValue(BalanceModel())
            }

            override fun onLoadedNoNetwork() {
                setLoading(false)
            }

            override fun onLoading() {
                setLoading(true)
            }
        }, this)
        trackRequest(disposable)
    }

    fun checkUpdate(force: Boolean) {
        if (updating) {
            return
        }
        val preferenceForUser = SPUtils.getInstance("user")
        val lastTimeUpdateAppInfo = preferenceForUser.getLong("PREF_LAST_TIME_GET_UPDATE_APP_INFO")
        val now = System.currentTimeMillis()
        // Unless forced, only ask again once the configured period has passed
        if (force || lastTimeUpdateAppInfo <= 0 || now - lastTimeUpdateAppInfo >= RemoteConfigHelper.getInstance().getUpdateAppInfoPeriod()) {
            val disposable = ApiClient.checkAppUpdate(object : CallbackApiListener<UpdateAppModel?> {
                override fun onLoadedSuccess(data: UpdateAppModel?) {
                    // The timestamp is saved only on success or no-info, so after a failure or no
                    // network the next call can retry at once.
                    SPUtils.getInstance("user")
                            .put("PREF_LAST_TIME_GET_UPDATE_APP_INFO", System.currentTimeMillis())
                    setUpdating(false)
                    // setValue has to run on the main thread, so it is launched on the Main
                    // dispatcher; a null result is posted as null.
                    AppScope.getInstance().launch(Dispatchers.Main) {
                        updateInfo.setValue(data)
                    }
                }

                override fun onLoadedFailure(error: CommonException) {
                    setUpdating(false)
                }

                override fun onLoadedNoInfo() {
                    SPUtils.getInstance("user")
                            .put("PREF_LAST_TIME_GET_UPDATE_APP_INFO", System.currentTimeMillis())
                    setUpdating(false)
                    AppScope.getInstance().launch(Dispatchers.Main) {
                        updateInfo.setValue(null)
                    }
                }

                override fun onLoadedNoNetwork() {
                    setUpdating(false)
                }

                override fun onLoading() {
                    setUpdating(true)
                }
            })
            trackRequest(disposable)
        }
    }

    fun loadConfig() {
        AppLog.debugAll(AccountViewModel::class.java.getCanonicalName(), "loadConfig")
    }

    /** Reloads the signed-in user's profile (the session refresh of the stored login type). */
    fun loadUserInfo() {
        val loginType = UserSession.getInstance().getLoginType()
        // An empty login type means there is no stored session, so nothing is refreshed.
        if (loginType.isNotEmpty()) {
            App.getInstance().refreshUserSession(loginType)
        }
    }

    fun setUpdating(updating: Boolean) {
        this.updating = updating
    }

    override fun onCleared() {
        // This undoes the registration made in init, so the App stops calling back into this
        // cleared view model.
        App.getInstance().listenerUtils.removeAuthListener(this)
        super.onCleared()
    }

    override fun onLogin() {
        // dataRef is used only when it is a MainActivity; both login and logout pass true to the
        // badge update.
        val activity = dataRef as? MainActivity
        if (activity != null) {
            activity.updateMovieBadge(true)
        }
    }

    override fun onLogout() {
        val activity = dataRef as? MainActivity
        if (activity != null) {
            activity.updateMovieBadge(true)
        }
    }

    override fun loadData() {
        AppLog.debugAll(AccountViewModel::class.java.getCanonicalName(), "loadData")
    }
}
