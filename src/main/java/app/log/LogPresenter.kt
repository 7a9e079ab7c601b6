/*
 * Sends an analytics event to the server through ApiClient.logView and hands the request to
 * trackRequest. loadData does nothing. The nested listener ignores every callback except success,
 * where it logs the response code.
 */
package app.log

import app.api.ApiClient
import app.base.BaseListViewModel
import analytics.AnalyticsEvent
import app.util.AppLog
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener

class LogPresenter : BaseListViewModel() {
    override fun loadData() {}
    fun sendLog(logModel: AnalyticsEvent) {
        trackRequest(
            ApiClient.logView(logModel, LogCallbackListener())
        )
    }

    class LogCallbackListener : CallbackApiListener {
        override fun onLoading() = Unit
        override fun onLoadedNoInfo() = Unit
        override fun onLoadedSuccess(data: Any?) {
            // Null data passes through and logs a null code. Non-null data of any other type
            // throws ClassCastException at this cast.
            logResponse(data as BaseResponse<*>?)
        }
        fun logResponse(response: BaseResponse<*>?) {
            AppLog.errorAll("LogView", response?.code)
        }

        override fun onLoadedFailure(error: CommonException) = Unit
        override fun onLoadedNoNetwork() = Unit
    }
}
