/*
 * Factory methods for coroutine contexts: each scope method hands its arguments to the private
 * scope builder with its own CoroutineName, so the scopes differ only by the name that shows in
 * debugging and logs. The dispatchers, the handler and the parent job come in as arguments, so the
 * caller decides which instances are shared; the class itself keeps no state.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Makes the coroutine scopes and dispatchers that the service factories of the ads code hand
 * out. Every scope runs on the default dispatcher, reports to the "sdk" exception handler and
 * is a child of the public API job, so cancelling that job stops them all.
 */
class UnityAdsModule {

    /**
     * Returns the platform main dispatcher directly rather than the main member of
     * ISDKDispatchers, so work launched on it runs on the Android UI thread.
     */
    fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    fun initCoroutineScope(
        isdkDispatchers: ISDKDispatchers,
        coroutineExceptionHandler: CoroutineExceptionHandler,
        job: Job,
    ): CoroutineScope = scope("InitCoroutineScope", isdkDispatchers, coroutineExceptionHandler, job)

    fun loadCoroutineScope(
        isdkDispatchers: ISDKDispatchers,
        coroutineExceptionHandler: CoroutineExceptionHandler,
        job: Job,
    ): CoroutineScope = scope("LoadCoroutineScope", isdkDispatchers, coroutineExceptionHandler, job)

    fun showCoroutineScope(
        isdkDispatchers: ISDKDispatchers,
        coroutineExceptionHandler: CoroutineExceptionHandler,
        job: Job,
    ): CoroutineScope = scope("ShowCoroutineScope", isdkDispatchers, coroutineExceptionHandler, job)

    fun transactionCoroutineScope(
        isdkDispatchers: ISDKDispatchers,
        coroutineExceptionHandler: CoroutineExceptionHandler,
        job: Job,
    ): CoroutineScope = scope("TransactionCoroutineScope", isdkDispatchers, coroutineExceptionHandler, job)

    fun getTokenCoroutineScope(
        isdkDispatchers: ISDKDispatchers,
        coroutineExceptionHandler: CoroutineExceptionHandler,
        job: Job,
    ): CoroutineScope = scope("GetTokenCoroutineScope", isdkDispatchers, coroutineExceptionHandler, job)

    /**
     * Built the same way as the other scopes; only the parameter names differ.
     */
    fun omidCoroutineScope(
        isdkDispatchers: ISDKDispatchers,
        sdkExceptionHandler: CoroutineExceptionHandler,
        parentJob: Job,
    ): CoroutineScope = scope("OMIDCoroutineScope", isdkDispatchers, sdkExceptionHandler, parentJob)

    /**
     * Each call makes a new SupervisorJob under parent, so a failing child coroutine does not
     * cancel its siblings or the scope, and the handler receives uncaught exceptions from launch.
     * Calling a scope method twice gives two independent scopes under the same parent. For
     * example, the init scope's context holds the supervisor job, dispatchers.default, the handler
     * and CoroutineName("InitCoroutineScope").
     */
    private fun scope(
        name: String,
        dispatchers: ISDKDispatchers,
        handler: CoroutineExceptionHandler,
        parent: Job,
    ): CoroutineScope =
        CoroutineScope(SupervisorJob(parent) + dispatchers.default + handler + CoroutineName(name))
}
