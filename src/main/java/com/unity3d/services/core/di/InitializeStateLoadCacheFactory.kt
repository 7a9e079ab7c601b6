/*
 * Returns a fresh InitializeStateLoadCache task each time invoke runs, constructed around the
 * ISDKDispatchers service that the registry resolves at that moment.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import kotlin.jvm.internal.Lambda

internal class InitializeStateLoadCacheFactory(private val registry: ServicesRegistry) :
        Lambda<InitializeStateLoadCache>(0), () -> InitializeStateLoadCache {

    override fun invoke(): InitializeStateLoadCache {
        return InitializeStateLoadCache(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
