/*
 * Builds the Android implementation of HandleGatewayAdResponse by pulling its eleven collaborators
 * out of the services registry and passing them to the AndroidHandleGatewayAdResponse constructor
 * in a fixed order. The registry is only held here, and nothing is looked up until invoke runs, so
 * creating this factory never touches any dependency. Callers see only the HandleGatewayAdResponse
 * type, not the Android class behind it.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.AndroidHandleGatewayAdResponse
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda168(private val registry: com.unity3d.services.core.di.ServicesRegistry) :
    Function0<HandleGatewayAdResponse> {
    /**
     * Kotlin evaluates arguments left to right, so the lookups run from AdRepository through
     * GetAdPlayer in this order. If one lookup throws, or its cast fails with ClassCastException,
     * the later lookups are never attempted and no handler is built. Every call constructs a new
     * handler, and the constructor's parameter order must match this argument list.
     */
    override fun invoke(): HandleGatewayAdResponse = AndroidHandleGatewayAdResponse(registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
        registry.resolveService(ServiceKey("", AndroidGetWebViewContainerUseCase::class)) as AndroidGetWebViewContainerUseCase,
        registry.resolveService(ServiceKey("", GetWebViewBridgeUseCase::class)) as GetWebViewBridgeUseCase,
        registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
        registry.resolveService(ServiceKey("", HandleInvocationsFromAdViewer::class)) as HandleInvocationsFromAdViewer,
        registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository,
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        registry.resolveService(ServiceKey("", GetOperativeEventApi::class)) as GetOperativeEventApi,
        registry.resolveService(ServiceKey("", GetLatestWebViewConfiguration::class)) as GetLatestWebViewConfiguration,
        registry.resolveService(ServiceKey("", AdPlayerScope::class)) as AdPlayerScope,
        registry.resolveService(ServiceKey("", GetAdPlayer::class)) as GetAdPlayer)
}
