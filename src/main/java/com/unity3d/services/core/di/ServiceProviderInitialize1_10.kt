/*
 * Builds the coroutine scope for transactions. It resolves the SDK dispatchers, the exception
 * handler registered as "sdk" and the job registered as "public_job" from the registry, then
 * passes all three to the module's transactionCoroutineScope factory.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Provides the coroutine scope used for transactions.
 * */
internal class ServiceProviderInitialize1_10(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<CoroutineScope> {

    override fun invoke(): CoroutineScope {
        // The dependencies are looked up on each call, so they must already be registered. A null
        // or wrong-typed result makes its cast throw.
        return module.transactionCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job,
        )
    }
}
