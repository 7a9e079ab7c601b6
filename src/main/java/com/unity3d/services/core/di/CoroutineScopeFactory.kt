/*
 * Produces a coroutine scope by handing three registry services to
 * UnityAdsModule.showCoroutineScope, which assembles the scope from them.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Needs the module as well as the registry, because the scope comes from a module method rather
 * than a constructor.
 */
internal class CoroutineScopeFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<CoroutineScope> {

    /**
     * The handler and the job are looked up under the names "sdk" and "public_job", so
     * registrations of those classes under other names are not used here.
     */
    override fun invoke(): CoroutineScope {
        return module.showCoroutineScope(
            isdkDispatchers = registry.resolveService(key = ServiceKey(
                    "", ISDKDispatchers::class
                )),
            coroutineExceptionHandler = registry.resolveService(key = ServiceKey(
                    "sdk", CoroutineExceptionHandler::class
                )),
            job = registry.resolveService(key = ServiceKey(
                    "public_job", Job::class
                ))
        )
    }
}
