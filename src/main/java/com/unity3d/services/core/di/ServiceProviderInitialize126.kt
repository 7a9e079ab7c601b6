/*
 * Supplies a GetOperativeEventRequest assembled from GetByteStringId and the device info, session
 * and campaign repositories, all fetched from the registry on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize126(
    private val registry: ServicesRegistry
) : Function0<GetOperativeEventRequest> {
    override fun invoke(): GetOperativeEventRequest {
        // The same GetByteStringId key is also requested by the AndroidGetTransactionData
        // provider, and the same SessionRepository key by the LegacyShowUseCase provider. Each of
        // those consumers asks the registry with an identical key.
        return GetOperativeEventRequest(
            getByteStringId = this.registry.resolveService(ServiceKey("", GetByteStringId::class)),
            deviceInfoRepository = this.registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            sessionRepository = this.registry.resolveService(ServiceKey("", SessionRepository::class)),
            campaignRepository = this.registry.resolveService(ServiceKey("", CampaignRepository::class)),
        )
    }
}
