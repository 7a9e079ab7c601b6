/*
 * Builds the coroutine scope for token requests through the module's factory, giving it the SDK
 * dispatchers, the "sdk" exception handler and the "public_job" job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Provides the coroutine scope used for token requests.
 * */
internal class ServiceProviderInitialize1_11(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<CoroutineScope> {

    /**
     * Mirrors ServiceProviderInitialize1_10 with the same three dependencies but calls
     * getTokenCoroutineScope, so the two scopes come from separate module methods.
     */
    override fun invoke(): CoroutineScope {
        return module.getTokenCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job,
        )
    }
}
