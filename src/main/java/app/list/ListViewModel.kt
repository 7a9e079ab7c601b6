/*
 * Loads an account balance and one of three paged histories, publishing each through its own
 * LiveData and reporting list progress to a RecyclerNavigator. setListType picks the history
 * fetched by getPaymentHistory (0), getRewardHistory (1) or getConsumptionHistory (2), and it must
 * run before loadData or onLoadMoreData, because loadCurrentList starts a request only for those
 * three values. Both entry points return early while the base class reports loading. Otherwise
 * loadCurrentList marks loading, clears the chosen list and calls ApiClient with the current
 * offset and page size. Its callback fills the list, pushes it to the LiveData, advances the
 * offset, sets hasMore and tells the navigator whether the load finished, came back empty or
 * failed.
 */
package app.list

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.base.BaseListViewModel
import app.util.AppLog
import com.blankj.utilcode.util.CollectionUtils
import com.sollano.shortbinge.data.model.BalanceModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.interfaces.listener.CallbackApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator

class ListViewModel : BaseListViewModel() {

    // 0, 1 or 2: selects which list loadCurrentList fetches
    private var listType = -1

    /**
     * JvmName renames the getter generated for this delegated private property so it does not
     * clash on the JVM with the explicit getBalanceLiveData() below; the three list LiveData
     * fields do the same. Each MutableLiveData is created on first access through lazy.
     */
    @get:JvmName("balanceLiveDataRef")
    private val balanceLiveData: MutableLiveData<BalanceModel> by lazy {
        MutableLiveData()
    }

    @get:JvmName("firstLiveDataRef")
    private val firstLiveData: MutableLiveData<ArrayList<Any>> by lazy {
        MutableLiveData()
    }
    /**
     * Backing list for type 0. After its first successful load, firstLiveData holds this same
     * ArrayList object, so clearing it also empties what the LiveData exposes and what
     * isFirstListEmpty reads.
     */
    private val firstList = ArrayList<Any>()

    @get:JvmName("secondLiveDataRef")
    private val secondLiveData: MutableLiveData<ArrayList<Any>> by lazy {
        MutableLiveData()
    }
    private val secondList = ArrayList<Any>()

    @get:JvmName("thirdLiveDataRef")
    private val thirdLiveData: MutableLiveData<ArrayList<Any>> by lazy {
        MutableLiveData()
    }
    private val thirdList = ArrayList<Any>()

    /**
     * Fetches the balance regardless of listType. A null success model leaves the previous value
     * in place, and no-info posts an empty BalanceModel so observers still get a value. Failure
     * and no network only clear the loading flag, and failure also logs the message.
     */
    fun loadBalance() {
        val trackingRequestId = ApiClient.getBalance(object : CallbackApiListener<BalanceModel> {
            override fun onLoading() {
                setLoading(true)
            }

            override fun onLoadedSuccess(model: BalanceModel?) {
                setLoading(false)
                model?.let {
                    balanceLiveData.value = it
                }
            }

            override fun onLoadedFailure(error: CommonException) {
                setLoading(false)
                AppLog.error(error.message)
            }

            override fun onLoadedNoInfo() {
                setLoading(false)
                balanceLiveData.value = BalanceModel()
            }

            override fun onLoadedNoNetwork() {
                setLoading(false)
            }
        }, this)

        // The id returned by ApiClient is handed to the base class through trackRequest, as with
        // every request in this class.
        trackRequest(trackingRequestId)
    }

    fun getBalanceLiveData(): MutableLiveData<BalanceModel> {
        return balanceLiveData
    }

    fun getThirdLiveData(): MutableLiveData<ArrayList<Any>> {
        return thirdLiveData
    }

    fun getSecondLiveData(): MutableLiveData<ArrayList<Any>> {
        return secondLiveData
    }

    fun getFirstLiveData(): MutableLiveData<ArrayList<Any>> {
        return firstLiveData
    }

    /**
     * True when the LiveData has no value yet or holds an empty list.
     */
    fun isThirdListEmpty() = getThirdLiveData().value.isNullOrEmpty()

    fun isSecondListEmpty() = getSecondLiveData().value.isNullOrEmpty()

    fun isFirstListEmpty() = getFirstLiveData().value.isNullOrEmpty()

    fun setListType(type: Int) {
        listType = type
    }

    /**
     * Ignored while a request is running; otherwise resets the base class's load-more trigger
     * before fetching.
     */
    override fun loadData() {
        if (isLoading()) {
            return
        }
        getLoadMoreTrigger().reset()
        loadCurrentList()
    }

    /**
     * Uses the same loading guard as loadData, but shows the load-more indicator and logs the
     * current offset instead of resetting the trigger.
     */
    override fun onLoadMoreData() {
        if (isLoading()) {
            return
        }
        (getNavigator() as RecyclerNavigator?)?.showLoadMore()
        AppLog.debug("${logTag} onLoadMoreData ${getOffset()}")
        loadCurrentList()
    }

    private fun loadCurrentList() {
        // Loading is set before the request so that a second loadData or onLoadMoreData returns
        // early, and hasMore stays false until a page shows that more data may follow.
        setLoading(true)
        setHasMore(false)
        when (listType) {
            0 -> {
                firstList.clear()
                val trackingRequestId =
                    ApiClient.getPaymentHistory(getOffset(), getPageSize(), object :
                        CallbackApiListener<ArrayList<Any>> {
                        override fun onLoading() {
                            setLoading(true)
                            (getNavigator() as RecyclerNavigator?)?.loadBegin()
                        }

                        override fun onLoadedSuccess(list: ArrayList<Any>?) {
                            // Every callback clears loading, which the isLoading guards in
                            // loadData and onLoadMoreData need in order to let the next request
                            // through.
                            setLoading(false)
                            if (CollectionUtils.isNotEmpty(list)) {
                                // isNotEmpty is false for null, so list!! holds here. hasMore is
                                // true only for a full page: with a page size of 20, 20 items give
                                // true and 13 give false.
                                setHasMore(list!!.size >= getPageSize())
                                firstList.addAll(list)
                                getFirstLiveData().value = firstList
                                // The offset grows by the page size, not by the items received:
                                // from 0 it becomes 20 whether 20 or 13 came back.
                                setOffset(getOffset() + getPageSize())
                                if (CollectionUtils.isEmpty(firstList) && isFirstPage()) {
                                    (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                                } else {
                                    (getNavigator() as RecyclerNavigator?)?.loadFinished()
                                }
                            } else {
                                // An empty or null page ends paging and reports empty, even when
                                // rows were shown before.
                                setHasMore(false)
                                (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                            }
                        }

                        override fun onLoadedFailure(error: CommonException) {
                            setLoading(false)
                            // The error state is shown only when nothing is displayed; otherwise
                            // the existing rows stay.
                            if (isFirstListEmpty()) {
                                (getNavigator() as RecyclerNavigator?)?.loadError()
                            }
                        }

                        // For this type, no-info reports empty even if rows were shown before;
                        // type 2 does so only when its list is empty.
                        override fun onLoadedNoInfo() {
                            setLoading(false)
                            (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                        }

                        override fun onLoadedNoNetwork() {
                            setLoading(false)
                            if (isFirstListEmpty()) {
                                (getNavigator() as RecyclerNavigator?)?.loadError()
                            }
                        }

                    }, this)
                trackRequest(trackingRequestId)
            }
            1 -> {
                // Type 1 follows the same flow as type 0 against getRewardHistory, using
                // secondList and secondLiveData.
                secondList.clear()
                val trackingRequestId =
                    ApiClient.getRewardHistory(getOffset(), getPageSize(), object :
                        CallbackApiListener<ArrayList<Any>> {
                        override fun onLoading() {
                            setLoading(true)
                            (getNavigator() as RecyclerNavigator?)?.loadBegin()
                        }

                        override fun onLoadedSuccess(list: ArrayList<Any>?) {
                            setLoading(false)
                            if (CollectionUtils.isNotEmpty(list)) {
                                setHasMore(list!!.size >= getPageSize())
                                secondList.addAll(list)
                                getSecondLiveData().value = secondList
                                setOffset(getOffset() + getPageSize())
                                if (CollectionUtils.isEmpty(secondList) && isFirstPage()) {
                                    (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                                } else {
                                    (getNavigator() as RecyclerNavigator?)?.loadFinished()
                                }
                            } else {
                                setHasMore(false)
                                (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                            }
                        }

                        override fun onLoadedFailure(error: CommonException) {
                            setLoading(false)
                            // Like the type 0 branch, this shows the error state only when no rows
                            // are shown.
                            if (isSecondListEmpty()) {
                                (getNavigator() as RecyclerNavigator?)?.loadError()
                            }
                        }

                        override fun onLoadedNoInfo() {
                            setLoading(false)
                            (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                        }

                        override fun onLoadedNoNetwork() {
                            setLoading(false)
                            if (isSecondListEmpty()) {
                                (getNavigator() as RecyclerNavigator?)?.loadError()
                            }
                        }

                    }, this)
                trackRequest(trackingRequestId)
            }
            2 -> {
                // Type 2 differs from types 0 and 1: loadBegin and the no-info loadEmpty are each
                // sent only when thirdLiveData has no rows.
                thirdList.clear()
                val trackingRequestId =
                    ApiClient.getConsumptionHistory(getOffset(), getPageSize(), object :
                        CallbackApiListener<ArrayList<Any>> {
                        override fun onLoading() {
                            setLoading(true)
                            // Guarded so that the full loading state appears only when nothing is
                            // listed.
                            if (isThirdListEmpty()) {
                                (getNavigator() as RecyclerNavigator?)?.loadBegin()
                            }
                        }

                        override fun onLoadedSuccess(list: ArrayList<Any>?) {
                            setLoading(false)
                            if (CollectionUtils.isNotEmpty(list)) {
                                // A full page keeps hasMore true: with a page size of 10, 10 items
                                // set it true and 7 set it false.
                                setHasMore(list!!.size >= getPageSize())
                                thirdList.addAll(list)
                                getThirdLiveData().value = thirdList
                                setOffset(getOffset() + getPageSize())
                                if (CollectionUtils.isEmpty(thirdList) && isFirstPage()) {
                                    (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                                } else {
                                    (getNavigator() as RecyclerNavigator?)?.loadFinished()
                                }
                            } else {
                                setHasMore(false)
                                (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                            }
                        }

                        override fun onLoadedFailure(error: CommonException) {
                            setLoading(false)
                            if (isThirdListEmpty()) {
                                (getNavigator() as RecyclerNavigator?)?.loadError()
                            }
                        }

                        override fun onLoadedNoInfo() {
                            setLoading(false)
                            // No-info leaves existing rows visible and reports empty only when
                            // there are none.
                            if (isThirdListEmpty()) {
                                (getNavigator() as RecyclerNavigator?)?.loadEmpty()
                            }
                        }

                        override fun onLoadedNoNetwork() {
                            setLoading(false)
                            if (isThirdListEmpty()) {
                                (getNavigator() as RecyclerNavigator?)?.loadError()
                            }
                        }

                    }, this)
                // Tracked through the base class like the other two branches; any other listType
                // value leaves loadCurrentList without a request.
                trackRequest(trackingRequestId)
            }
        }
    }
}
