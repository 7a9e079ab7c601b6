/*
 * Creates an AndroidExecuteAdViewerRequest from a coroutine dispatcher and the HTTP client held by
 * the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.network.core.HttpClient
import kotlinx.coroutines.CoroutineDispatcher

internal class ExecuteAdViewerRequestFactory(private val registry: ServicesRegistry) :
    Function0<ExecuteAdViewerRequest> {
    override fun invoke(): ExecuteAdViewerRequest {
        // The dispatcher is looked up under the name io_dispatcher together with its type, so
        // changing that name hands the request a different registry entry.
        return AndroidExecuteAdViewerRequest(
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", HttpClient::class)) as HttpClient,
        )
    }

}
