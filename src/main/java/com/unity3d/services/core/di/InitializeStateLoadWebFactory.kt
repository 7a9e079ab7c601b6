/*
 * Builds the InitializeStateLoadWeb task from the SDK dispatchers, the network error state and the
 * HTTP client, all resolved from the registry only when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient
import kotlin.jvm.internal.Lambda

internal class InitializeStateLoadWebFactory(private val registry: ServicesRegistry) :
        Lambda<InitializeStateLoadWeb>(0), () -> InitializeStateLoadWeb {

    override fun invoke(): InitializeStateLoadWeb {
        // The network error state comes from the registry rather than being built here, so this
        // task uses whichever instance is registered under that class.
        return InitializeStateLoadWeb(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", InitializeStateNetworkError::class)),
            registry.resolveService(ServiceKey("", HttpClient::class))
        )
    }
}
