/*
 * Obtains the init coroutine scope by passing three registry entries to
 * UnityAdsModule.initCoroutineScope: the SDK dispatchers, the exception handler named sdk and the
 * Job named public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class InitCoroutineScopeFactory(private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<CoroutineScope> {
    /**
     * Scope construction happens in the module, and this method only resolves its inputs, with the
     * same keys as LoadCoroutineScopeFactory.
     */
    override fun invoke(): CoroutineScope {
        return moduleInstance.initCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job,
        )
    }
}
