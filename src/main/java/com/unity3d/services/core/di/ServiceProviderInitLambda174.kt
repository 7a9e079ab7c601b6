/*
 * Binds the CoroutineTimer type to a new CommonCoroutineTimer driven by the dispatcher named
 * "default_dispatcher". That name keeps this entry apart from the "io_dispatcher" and
 * "main_dispatcher" entries of the same class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda174(private val registry: com.unity3d.services.core.di.ServicesRegistry) :
    Function0<CoroutineTimer> {
    override fun invoke(): CoroutineTimer = CommonCoroutineTimer(registry.resolveService(ServiceKey("default_dispatcher",
        CoroutineDispatcher::class)) as CoroutineDispatcher)
}
