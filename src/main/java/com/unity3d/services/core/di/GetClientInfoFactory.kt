/*
 * Provides an AndroidGetClientInfo built from the session and mediation repositories and the OMID
 * manager, each fetched from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetClientInfo
import com.unity3d.ads.core.domain.GetClientInfo

import kotlin.jvm.functions.Function0

/**
 * GetClientInfo is also requested by the header bidding token factory and the initialization
 * payload factory, using the same empty-name key.
 */
internal class GetClientInfoFactory(private val registry: ServicesRegistry) :
    Function0<GetClientInfo> {

    /**
     * Builds a new instance per call, with the three lookups done in argument order.
     */
    override fun invoke(): GetClientInfo {
        return AndroidGetClientInfo(
            sessionRepository = registry.resolveService(key = ServiceKey(
                    "", SessionRepository::class
                )),
            mediationRepository = registry.resolveService(key = ServiceKey(
                    "", MediationRepository::class
                )),
            omidManager = registry.resolveService(key = ServiceKey(
                    "", OmidManager::class
                ))
        )
    }
}
