/*
 * Supplies a UniversalRequestEventSender from the gateway client and a HandleGatewayEventResponse,
 * both taken from the registry when invoke runs. The handler is resolved by its interface type
 * rather than a concrete class, so the sender does not depend on which implementation is
 * registered.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize130(
    private val registry: ServicesRegistry
) : Function0<UniversalRequestEventSender> {
    override fun invoke(): UniversalRequestEventSender {
        return UniversalRequestEventSender(
            gatewayClient = this.registry.resolveService(ServiceKey("", GatewayClient::class)),
            handleGatewayEventResponse = this.registry.resolveService(ServiceKey("", HandleGatewayEventResponse::class)),
        )
    }
}
