/*
 * Obtains the load coroutine scope from UnityAdsModule.loadCoroutineScope. It feeds that method
 * the SDK dispatchers, the sdk exception handler and the public_job Job, all resolved from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class LoadCoroutineScopeFactory(private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<CoroutineScope> {
    /**
     * The keys match InitCoroutineScopeFactory exactly, so both scopes receive the same registry
     * entries under those names, and only the module method called differs.
     */
    override fun invoke(): CoroutineScope {
        return moduleInstance.loadCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job,
        )
    }
}
