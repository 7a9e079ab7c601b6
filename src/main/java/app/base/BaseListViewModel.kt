/*
 * Serves as the shared base for paged list screens. A swipe refresh resets the load-more trigger
 * and calls refresh, which sets offset to 0 and calls the subclass's loadData. The trigger's
 * loadMore adds pageSize to offset and calls loadData again, but only while nothing is loading and
 * hasMore is true. Subclasses set loading and hasMore around each request, and offset, pageSize
 * and the flags are plain mutable state shared by all these paths. Rx requests passed to
 * trackRequest are gathered in one container and disposed in onCleared, and the navigator and
 * activity are held only through weak references.
 */
package app.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.paging.AuthManager
import io.reactivex.rxjava3.disposables.Disposable as FloatingViewController
import io.reactivex.rxjava3.disposables.CompositeDisposable as UploadFile
import app.util.AppLog
import com.sollano.shortbinge.interfaces.listener.HttpResponseApiListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import java.lang.ref.WeakReference
import okhttp3.Request

abstract class BaseListViewModel : ViewModel(), HttpResponseApiListener {

    /**
     * The value is lazy, so javaClass is read on the concrete subclass. canonicalName is null for
     * anonymous or local classes, and then log lines start with "null".
     */
    @get:JvmName("logTagOf") protected val logTag by lazy {
        javaClass.canonicalName
    }

    /**
     * Holds every request passed to trackRequest until untrackRequest removes it or onCleared
     * disposes the whole container.
     */
    private val subscriptions = UploadFile()

    @get:JvmName("refreshListenerOf")
    val refreshListener: SwipeRefreshLayout.OnRefreshListener by lazy {
        SwipeRefreshLayout.OnRefreshListener {

            // The navigator is asked to stop the swipe indicator before the loading check, so it
            // is asked even when this refresh is then ignored.
            autoOffRefresh()

            if (isLoading()) {
                return@OnRefreshListener
            }
            refreshing = true
            AppLog.info(logTag + " onRefreshData")

            // The trigger is reset together with refresh, which sets offset to 0, so paging
            // restarts from the first page on both sides.
            loadMoreTrigger.reset()
            refresh()
        }
    }

    @get:JvmName("loadMoreTriggerOf")
    val loadMoreTrigger: AuthManager by lazy {
        LoadMoreCallback(startPage)
    }

    /**
     * Routes the trigger's loadMore to this ViewModel. While loading, it does nothing; otherwise
     * hasMore chooses between fetching the next page and onNoMoreData.
     */
    inner class LoadMoreCallback(startPage: Int) : AuthManager(startPage) {

        override fun loadMore() {
            AppLog.info(logTag + " onLoadMore ${hasMore}, isLoading = ${isLoading()}")
            if (isLoading().not() && hasMore) {
                onLoadMoreData()
            } else if (isLoading().not() && hasMore.not()) {
                onNoMoreData()
            }
        }
    }

    /**
     * Handed to the trigger only when loadMoreTrigger is first read, so a change after that first
     * access does not reach it.
     */
    var startPage = 1

    @get:JvmName("pageSizeOf")
    var pageSize = 30

    /**
     * Set to true by the refresh listener; no code in this class sets it back to false.
     */
    var refreshing = false

    @set:JvmName("assignHasMore")
    var hasMore = false

    @get:JvmName("offsetOf") @set:JvmName("assignOffset")
    var offset = 0

    // The subclasses call these accessors in their Java form.
    fun getPageSize() = pageSize
    fun setHasMore(more: Boolean) { hasMore = more }
    fun getOffset() = offset
    fun setOffset(value: Int) { offset = value }
    fun getNavigator() = getDataRef()
    fun setNavigator(navigator: Any?) = setDataRef(navigator)
    /**
     * Goes through isLoading() and setLoading, so subclass overrides of those methods also control
     * this property.
     */
    @get:JvmName("loadingOf") @set:JvmName("assignLoading")
    var isLoading: Boolean
        get() = isLoading()
        set(value) = setLoading(value)
    @get:JvmName("firstPageOf")
    val isFirstPage: Boolean get() = isFirstPage()

    private var loading = false

    private var activityRef: WeakReference<FragmentActivity?>? = null

    private var navigatorRef: WeakReference<Any?>? = null

    // Subclasses read the navigator (the referenced object) as dataRef.
    @get:JvmName("dataRefOf")
    protected val dataRef: Any? get() = getDataRef()

    /**
     * Recorded only when shouldTrackRequests() returns true, and each tracked request replaces the
     * one before.
     */
    private var lastRequest: FloatingViewController? = null

    open fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    /**
     * A null argument keeps the previous navigator instead of clearing it.
     */
    open fun setDataRef(data: Any?) {
        if (data != null) {
            navigatorRef = WeakReference(data)
        }
    }

    open fun getDataRef(): Any? {
        return navigatorRef?.get()
    }

    open fun autoOffRefresh() {
        getDataRef()?.also {
            if(it is RecyclerNavigator) {
                it.autoOffWipeRefresh()
            }
        }
    }

    /**
     * A null argument keeps the previously bound activity.
     */
    open fun bindActivity(ac: FragmentActivity?) {
        if(ac != null) {
            activityRef = WeakReference(ac)
        }
    }

    open fun shouldTrackRequests(): Boolean = false

    fun trackRequest(request: FloatingViewController?) {
        if(request != null) {
            subscriptions.add(request)
            if (shouldTrackRequests()) {
                lastRequest = request
            }
        }
    }

    /**
     * With the default pageSize of 30, offsets run 0, 30, 60 and so on; only 0 counts as the first
     * page.
     */
    open fun isFirstPage() = offset == 0

    open fun isLoading() = loading

    open fun refresh() {
        // Loading is cleared before loadData, so a flag left set by an earlier request does not
        // carry into this load.
        setLoading(false)
        offset = 0
        AppLog.debug("$logTag onRefreshData")
        loadData()
    }

    protected fun getLogTag() = logTag

    open fun onLoadMoreData() {
        // Offset grows before loadData runs; for example, offset 30 with pageSize 30 makes the
        // load read from offset 60.
        offset += pageSize
        AppLog.debug("$logTag onLoadMoreData $offset")
        loadData()
    }

    /** Screens call this before their first load: paging starts again from the first page. */
    open fun initialize() {
        offset = 0
        hasMore = false
        loadMoreTrigger.reset()
    }

    open fun onNoMoreData() {
        AppLog.debug("$logTag onNoMoreData $offset")
    }

    abstract fun loadData()

    fun untrackRequest(request: FloatingViewController?) {
        if(request != null) {
            subscriptions.remove(request)
        }
    }

    fun getRefreshListener(): SwipeRefreshLayout.OnRefreshListener {
        return refreshListener
    }

    fun getLoadMoreTrigger(): AuthManager {
        return loadMoreTrigger
    }

    override fun onCleared() {
        super.onCleared()
        AppLog.info("$logTag onCleared")
        navigatorRef?.clear()
        activityRef?.clear()
        // Disposing the container cancels every request still in it.
        subscriptions.dispose()
    }

    /**
     * Empty by default; subclasses override it only to handle raw HTTP responses.
     */
    override fun onHttpResponse(
        request: Request?,
        statusCode: Int,
        content: String?,
        responseType: String?
    ) {

    }

    /** The activity bound with bindActivity, while it is alive. */
    protected val activity: FragmentActivity?
        @JvmName("activityOf") get() = activityRef?.get()
}
