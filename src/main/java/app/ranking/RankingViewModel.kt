/*
 * Loads ranking tabs for one content position and publishes the tabs, the selected tab's index and
 * that tab's films as LiveData. loadData requests the tab content. On success, updateTabs rebuilds
 * the tabs and numbers each tab's films from 1, and then the kept tabIndex is selected again. The
 * navigator's loading, error and empty states are reported only while no films are shown. The
 * model registers as an auth listener in init and removes itself in onCleared. A login triggers
 * the inherited refresh.
 */
package app.ranking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import com.blankj.utilcode.util.ThreadUtils
import com.sollano.halo.model.RankingTab
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.TabHomeModel
import com.sollano.shortbinge.interfaces.listener.AuthListener
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator

class RankingViewModel : BaseListViewModel(), AuthListener {
    private val tabsData = MutableLiveData<ArrayList<RankingTab>>()
    val tabs: LiveData<ArrayList<RankingTab>> = tabsData

    private val tabItemsData = MutableLiveData<List<MovieInfo>>()
    val tabItems: LiveData<List<MovieInfo>> = tabItemsData

    private val selectedTabData = MutableLiveData<Int>()
    val selectedTab: LiveData<Int> = selectedTabData

    /**
     * A plain copy of the published tabs, used by selectTab to look up tabs by id and by loadData
     * to look them up by index.
     */
    private var tabList: List<RankingTab> = listOf()
    /**
     * Kept across reloads so that a reload shows the same tab again. updateTabs resets it to 0
     * when it falls outside the new list.
     */
    var tabIndex = 0
        private set
    /**
     * Passed to getTabContent. setPosition has to run before loadData or prepare for a position
     * other than 0 to be requested.
     */
    private var position = 0

    init {
        selectedTabData.value = 0
        App.getInstance().listenerUtils.addAuthThenLogin(this)
    }

    private fun updateTabs(tabHomeModels: ArrayList<TabHomeModel>?) {
        // A null or empty response keeps the previous tabs and tabIndex, so loadData then selects
        // again from the old list.
        if (tabHomeModels.isNullOrEmpty()) {
            return
        }
        val list = ArrayList<RankingTab>(tabHomeModels.size)
        var index = 0
        for (model in tabHomeModels) {
            // Rankings start at 1
            model.listContent?.forEachIndexed { i, e ->
                e.ranking = i + 1
            }
            list.add(RankingTab(model.id, model.title, model.listContent, index++))
        }
        this.tabList = list
        tabsData.value = list
        // With three tabs, a kept index of 4 falls back to 0.
        if (tabIndex < 0 || tabIndex >= list.size) {
            tabIndex = 0
        }
    }

    fun selectFirstTab() {
        if (tabList.isNotEmpty()) {
            selectTab(tabList[0])
        }
    }

    fun selectTab(tab: RankingTab) {
        // The films are published even when the tab is not found in tabList. A null item list
        // becomes an empty list, so isEmptyData returns true.
        tabItemsData.value = if (tab.items == null) ArrayList() else tab.items
        // This local shadows the property. The first tab with a matching id wins.
        var tabIndex = -1
        for (i in tabList.indices) {
            val currentTab = tabList[i]
            if (currentTab.id == tab.id) {
                tabIndex = i
                break
            }
        }
        // Written only when the tab is found, so tabIndex always indexes tabList.
        if (tabIndex != -1) {
            selectedTabData.value = tabIndex
            this.tabIndex = tabIndex
        }
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun isEmptyData(): Boolean {
        val value = tabItemsData.value
        return value == null || value.isEmpty()
    }

    override fun onCleared() {
        App.getInstance().listenerUtils.removeAuthListener(this)
        super.onCleared()
    }

    override fun onLogin() {
        refresh()
    }

    override fun onLogout() {

    }

    override fun loadData() {
        // isLoading is set in onLoading and cleared in every result callback, so calls made while
        // a request is running are ignored.
        if (isLoading) {
            return
        }
        loadMoreTrigger.reset()
        trackRequest(ApiClient.getTabContent(position, object : CallbackApiListener<ArrayList<TabHomeModel>> {
            override fun onLoadedSuccess(data: ArrayList<TabHomeModel>?) {
                isLoading = false
                updateTabs(data)
                if (tabList.isNotEmpty()) {
                    // tabIndex is a valid index here, because updateTabs resets it when it is out
                    // of range and selectTab stores only indexes it found.
                    selectTab(tabList[tabIndex])
                }
                // loadFinished is sent to the navigator on the UI thread after 300 ms.
                ThreadUtils.runOnUiThreadDelayed({ (getNavigator() as RecyclerNavigator?)?.loadFinished() }, 300)
            }

            override fun onLoading() {
                isLoading = true
                // A reload over films already on screen does not switch the screen to its loading
                // state.
                if (isEmptyData()) {
                    (getNavigator() as RecyclerNavigator?)?.loadBegin()
                }

            }

            // A failed request and a missing network both report loadError, and only when no films
            // are shown.
            override fun onLoadedFailure(error: CommonException) {
                isLoading = false
                if (isEmptyData()) {
                    (getNavigator() as RecyclerNavigator?)?.loadError()
                }
            }

            override fun onLoadedNoInfo() {
                isLoading = false
                if (isEmptyData()) {
                    (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                }
            }

            override fun onLoadedNoNetwork() {
                isLoading = false
                if (isEmptyData()) {
                    (getNavigator() as RecyclerNavigator?)?.loadError()
                }
            }
        }, this))
    }

    /** Loads the tab content for the position when nothing is loaded yet. */
    fun prepare() {
        // Only the tab list is checked, so an existing list of tabs with no films does not trigger
        // a load.
        if (tabsData.value.isNullOrEmpty()) {
            loadData()
        }
    }

    /** Publishes the kept tab selection again, so a re-created screen shows the same tab. */
    fun restoreState() {
        selectedTabData.value = tabIndex
    }
}
