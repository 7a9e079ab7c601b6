/*
 * Supplies the home screen's tab configuration. loadData first posts a list parsed from a cached
 * JSON preference, then always requests fresh tabs from the API, saves successful results and
 * posts them to the tabs LiveData. Status is reported through dataRef cast to OnTabHomeListener,
 * which HomeFragment sets in initData. The view model also reloads on login, through an auth
 * listener it removes in onCleared.
 */
package com.sollano.halo

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import com.sollano.halo.model.ConfigTabModel
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.interfaces.listener.AuthListener
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.OnTabHomeListener

class HomeViewModel : BaseListViewModel(), AuthListener {
    private val _tabs: MutableLiveData<ArrayList<ConfigTabModel>?> = MutableLiveData()
    /**
     * Read-only view of the tab list; only this class posts values to it.
     */
    val tabs: LiveData<ArrayList<ConfigTabModel>?> = _tabs
    init {
        // Registers for auth events when the view model is created; onCleared removes the
        // registration so App does not keep a reference to a cleared view model.
        App.getInstance().listenerUtils.addAuthThenLogin(this)
    }

    override fun onLogin() {
        refresh()
    }

    override fun onLogout() {
    }

    override fun onCleared() {
        App.getInstance().listenerUtils.removeAuthListener(this)
        super.onCleared()
    }

    /**
     * Load data.
     */
    public override fun loadData() {
        val cache = UserSession.Companion.getUserPrefs().getString(
            "PREF_CONFIG_TAB_HOME"
        )

        // The cache is skipped when it is empty or when the revision review flag is on; in either
        // case only the API result is posted.
        if (!TextUtils.isEmpty(cache) && !App.getInstance().isRevisionReviewEnabled) {
            try {
                val listTabs = GsonUtils.fromJson<ArrayList<ConfigTabModel>?>(
                    cache,
                    object : TypeToken<ArrayList<ConfigTabModel>?>() {}.type
                )

                // An empty or null parsed list is not posted, so the screen waits for the network
                // result.
                if (CollectionUtils.isNotEmpty(listTabs)) {
                    _tabs.postValue(listTabs)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val dispose = ApiClient.getConfigTabs(
            object : CallbackApiListener<ArrayList<ConfigTabModel>?> {
                override fun onLoadedSuccess(tabList: ArrayList<ConfigTabModel>?) {
                    // Saves the fresh list as JSON, so the next loadData can show it before the
                    // network answers.
                    UserSession.Companion.getUserPrefs().put(
                        "PREF_CONFIG_TAB_HOME",
                        GsonUtils.toJson(tabList)
                    )
                    _tabs.postValue(tabList)

                    // Reports success 300 ms later on the UI thread, after the list has been
                    // posted with postValue.
                    ThreadUtils.runOnUiThreadDelayed({
                        val listener: OnTabHomeListener? = dataRef as OnTabHomeListener?
                        listener?.onLoadedSuccess()
                    }, 300)
                }

                override fun onLoadedFailure(error: CommonException) {
                    val listener: OnTabHomeListener? = dataRef as OnTabHomeListener?
                    if (listener != null && listener.isEmptyData()) {
                        (dataRef as OnTabHomeListener?)?.onLoadedFailure()
                    }
                }

                override fun onLoadedNoInfo() { // Xoá dữ liệu cache nếu không có tabs
                    UserSession.Companion.getUserPrefs().remove(
                        "PREF_CONFIG_TAB_HOME"
                    )
                    // Posting an empty list makes a fragment that has not yet applied a list build
                    // its single default page.
                    _tabs.postValue(ArrayList())

                    ThreadUtils.runOnUiThreadDelayed({
                        (dataRef as OnTabHomeListener?)?.onLoadedNoData()
                    }, 300)
                }

                override fun onLoadedNoNetwork() {
                    val listener: OnTabHomeListener? = dataRef as OnTabHomeListener?
                    if (listener != null && listener.isEmptyData()) {
                        (dataRef as OnTabHomeListener?)?.onLoadedNoNetwork()
                    }
                }

                override fun onLoading() {
                    (dataRef as OnTabHomeListener?)?.onLoadingData()
                }
            }
        )
        // Passes the request handle to trackRequest in the base class.
        trackRequest(dispose)
    }
}
