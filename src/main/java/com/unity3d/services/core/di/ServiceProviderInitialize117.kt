/*
 * Supplies the TriggerInitializationCompletedRequest interface with an
 * AndroidTriggerInitializationCompletedRequest, so callers that depend on the interface receive
 * the Android class. Its four collaborators are resolved from the registry on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidTriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize117(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializationCompletedRequest> {
    override fun invoke(): TriggerInitializationCompletedRequest {
        // The request builder is resolved by the GetInitializationCompletedRequest class but
        // passed as getInitializationRequest. The request policy uses the "init_req" key rather
        // than "other_req", so renaming either key here changes which registration is asked for.
        return AndroidTriggerInitializationCompletedRequest(
            getInitializationRequest = this.registry.resolveService(ServiceKey("", GetInitializationCompletedRequest::class)),
            requestPolicy = this.registry.resolveService(ServiceKey("init_req", GetRequestPolicy::class)),
            gatewayClient = this.registry.resolveService(ServiceKey("", GatewayClient::class)),
            sendDiagnosticEvent = this.registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
