/*
 * Wires an AndroidGetAdDataRefreshRequest from the services registry. Its inputs are one
 * request-building use case plus the session, device-info and campaign repositories, each resolved
 * by class with an empty name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

/**
 * Holds only the registry, so every lookup is deferred until invoke runs.
 */
internal class GetAdDataRefreshRequestFactory(private val registry: ServicesRegistry) :
    Function0<GetAdDataRefreshRequest> {

    /**
     * Returns a new instance on each call. The four lookups run in the order the arguments are
     * written, and any lookup that throws aborts construction.
     */
    override fun invoke(): GetAdDataRefreshRequest {
        return AndroidGetAdDataRefreshRequest(
            getUniversalRequestForPayLoad = registry.resolveService(key = ServiceKey(
                    "", GetUniversalRequestForPayLoad::class
                )),
            sessionRepository = registry.resolveService(key = ServiceKey(
                    "", SessionRepository::class
                )),
            deviceInfoRepository = registry.resolveService(key = ServiceKey(
                    "", DeviceInfoRepository::class
                )),
            campaignRepository = registry.resolveService(key = ServiceKey(
                    "", CampaignRepository::class
                ))
        )
    }
}
