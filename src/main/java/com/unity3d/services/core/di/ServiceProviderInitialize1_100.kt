/*
 * Creates the limited session token use case from the device info, session and mediation
 * repositories, all looked up in the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetLimitedSessionToken
import com.unity3d.ads.core.domain.GetLimitedSessionToken

/**
 * Provides the limited session token use case.
 * */
internal class ServiceProviderInitialize1_100(
    private val registry: ServicesRegistry
) : Function0<GetLimitedSessionToken> {

    /**
     * Each call builds a new instance, and this provider does no caching. The arguments are
     * positional, so their order must match the constructor's parameter order.
     */
    override fun invoke(): GetLimitedSessionToken {
        return AndroidGetLimitedSessionToken(
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", MediationRepository::class)) as MediationRepository,
        )
    }
}
