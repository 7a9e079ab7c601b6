package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.AndroidHandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

import kotlin.jvm.functions.Function0

/**
 * Supplies the HandleGatewayEventResponse interface as an AndroidHandleGatewayEventResponse that
 * takes no dependencies, so the provider is an object holding no registry.
 */
internal object ServiceProviderInitialize127 : Function0<HandleGatewayEventResponse> {
    override fun invoke(): HandleGatewayEventResponse {
        return AndroidHandleGatewayEventResponse()
    }
}
