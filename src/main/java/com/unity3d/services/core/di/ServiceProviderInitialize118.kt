/*
 * Supplies a TriggerInitializeListener whose only dependency is the dispatcher registered under
 * "main_dispatcher", fetched from the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize118(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializeListener> {
    override fun invoke(): TriggerInitializeListener {
        return TriggerInitializeListener(
            mainDispatcher = this.registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
