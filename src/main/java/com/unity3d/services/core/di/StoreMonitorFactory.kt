/*
 * Creates a StoreMonitor with the StoreExceptionHandler resolved from the registry when invoke
 * runs, so that registration, not this file, decides the handler's concrete class.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.core.StoreExceptionHandler
import kotlin.jvm.internal.Lambda

internal class StoreMonitorFactory(private val registry: ServicesRegistry) :
        Lambda<StoreMonitor>(0), () -> StoreMonitor {

    override fun invoke(): StoreMonitor {
        return StoreMonitor(
            registry.resolveService(ServiceKey("", StoreExceptionHandler::class))
        )
    }
}
