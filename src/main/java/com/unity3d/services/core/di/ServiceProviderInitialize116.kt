/*
 * Supplies a SendPrivacyUpdateRequest wired with a privacy request builder, a request policy and a
 * gateway client, all taken from the registry on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize116(
    private val registry: ServicesRegistry
) : Function0<SendPrivacyUpdateRequest> {
    override fun invoke(): SendPrivacyUpdateRequest {
        // The policy is requested under "other_req", the same key the transaction observer uses.
        // It is not the "init_req" key used for initialization-completed requests.
        return SendPrivacyUpdateRequest(
            getPrivacyUpdateRequest = this.registry.resolveService(ServiceKey("", GetPrivacyUpdateRequest::class)),
            requestPolicy = this.registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)),
            gatewayClient = this.registry.resolveService(ServiceKey("", GatewayClient::class)),
        )
    }
}
