/*
 * Creates the gateway universal response handler from the session and device info repositories in
 * the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

/**
 * Provides the handler for gateway universal responses.
 * */
internal class ServiceProviderInitialize1_113(
    private val registry: ServicesRegistry
) : Function0<HandleGatewayUniversalResponse> {

    /**
     * The arguments go in positionally, session repository first and then device info. The
     * explicit casts give each argument its static type so that the constructor call type-checks.
     */
    override fun invoke(): HandleGatewayUniversalResponse {
        return AndroidHandleGatewayUniversalResponse(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
        )
    }
}
