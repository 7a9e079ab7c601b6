/*
 * Assembles an AndroidRefresh from four services resolved from the registry: the
 * default_dispatcher dispatcher, the ad-data refresh request builder, the request policy named
 * ad_req and the gateway client.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

internal class RefreshFactory(private val registry: ServicesRegistry) :
    Function0<Refresh> {
    override fun invoke(): Refresh {
        // The name ad_req selects one GetRequestPolicy entry. A different name would give the
        // refresh another policy with no compile error, because the type stays the same.
        return AndroidRefresh(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(
                ServiceKey(
                    "", GetAdDataRefreshRequest::class
                )
            ) as GetAdDataRefreshRequest,
            registry.resolveService(ServiceKey("ad_req", GetRequestPolicy::class)) as GetRequestPolicy,
            registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient,
        )
    }

}
