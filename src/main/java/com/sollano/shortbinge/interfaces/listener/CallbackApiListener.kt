package com.sollano.shortbinge.interfaces.listener

import com.blankj.utilcode.util.ToastUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.CommonException
import app.util.AppLog

/**
 * Result callback for one API call, where T is the response type. The response passed to
 * onLoadedSuccess may be null.
 */
interface CallbackApiListener<out T> : Listener {
    fun onLoading()
    fun onLoadedNoInfo() {
        AppLog.errorAll("CallbackApiListener", "onLoadedNoInfo")
    }

    /**
     * The default logs and shows a short toast; an override replaces both unless it calls the
     * default.
     */
    fun onLoadedNoNetwork() {
        AppLog.errorAll("CallbackApiListener", "onLoadedNoNetwork")
        ToastUtils.showShort(R.string.error_internet_disconnect)
    }

    fun onLoadedSuccess(response: @UnsafeVariance T?)
    fun onLoadedFailure(error: CommonException)
}

/** The listener the untyped callers use: any response, cast by the receiver as Java's raw type did. */
typealias AnyCallbackApiListener = CallbackApiListener<Any?>
