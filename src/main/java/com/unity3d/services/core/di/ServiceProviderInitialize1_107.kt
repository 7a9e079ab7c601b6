/*
 * Produces the request policy for initialization requests, backed by the session repository from
 * the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * Provides the request policy for initialization requests.
 * */
internal class ServiceProviderInitialize1_107(
    private val registry: ServicesRegistry
) : Function0<GetRequestPolicy> {

    /**
     * The result has the general GetRequestPolicy type, which ServiceProviderInitialize1_109 and
     * 1_110 also return, so the type alone does not tell which policy this is.
     */
    override fun invoke(): GetRequestPolicy {
        return GetInitRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }
}
