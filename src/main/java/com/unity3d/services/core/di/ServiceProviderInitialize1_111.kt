/*
 * Creates the privacy update request use case, which depends only on the
 * universal-request-for-payload use case.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

/**
 * Provides the privacy update request use case.
 * */
internal class ServiceProviderInitialize1_111(
    private val registry: ServicesRegistry
) : Function0<GetPrivacyUpdateRequest> {

    /**
     * That dependency is a type that ServiceProviderInitialize1_103 builds, and it is resolved at
     * call time, not at construction.
     */
    override fun invoke(): GetPrivacyUpdateRequest {
        return GetPrivacyUpdateRequest(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad,
        )
    }
}
