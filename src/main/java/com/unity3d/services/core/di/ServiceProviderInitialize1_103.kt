/*
 * Creates the universal-request-for-payload use case around the universal request shared data use
 * case, a type that ServiceProviderInitialize1_104 also builds.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

/**
 * Provides the universal request for payload use case.
 * */
internal class ServiceProviderInitialize1_103(
    private val registry: ServicesRegistry
) : Function0<GetUniversalRequestForPayLoad> {

    /**
     * The shared data dependency is resolved lazily, when invoke runs, rather than when the
     * provider object is constructed.
     */
    override fun invoke(): GetUniversalRequestForPayLoad {
        return AndroidGetUniversalRequestForPayLoad(
            registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class)) as GetUniversalRequestSharedData,
        )
    }
}
