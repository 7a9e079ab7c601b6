/*
 * Assembles the universal request shared data use case from five registry lookups: the timestamps
 * use case, the session and device info repositories, the limited session token use case and the
 * developer consent repository. Two of these types, GetSharedDataTimestamps and
 * GetLimitedSessionToken, are the ones that ServiceProviderInitialize1_102 and
 * ServiceProviderInitialize1_100 build.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

/**
 * Provides the universal request shared data use case.
 * */
internal class ServiceProviderInitialize1_104(
    private val registry: ServicesRegistry
) : Function0<GetUniversalRequestSharedData> {

    /**
     * Kotlin evaluates the arguments left to right, so the lookups happen in the listed order.
     * Each cast throws on a null or mismatched result.
     */
    override fun invoke(): GetUniversalRequestSharedData {
        return AndroidGetUniversalRequestSharedData(
            registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)) as GetLimitedSessionToken,
            registry.resolveService(ServiceKey("", DeveloperConsentRepository::class)) as DeveloperConsentRepository,
        )
    }
}
