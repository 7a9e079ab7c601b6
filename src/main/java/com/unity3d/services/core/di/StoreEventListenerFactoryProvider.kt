/*
 * Supplies a StoreEventListenerFactory built around the StoreWebViewEventSender from the registry;
 * because this is a provider of a factory, invoke yields the factory object, not a listener.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory
import kotlin.jvm.internal.Lambda

internal class StoreEventListenerFactoryProvider(private val registry: ServicesRegistry) :
        Lambda<StoreEventListenerFactory>(0), () -> StoreEventListenerFactory {

    override fun invoke(): StoreEventListenerFactory {
        return StoreEventListenerFactory(
            registry.resolveService(ServiceKey("", StoreWebViewEventSender::class))
        )
    }
}
