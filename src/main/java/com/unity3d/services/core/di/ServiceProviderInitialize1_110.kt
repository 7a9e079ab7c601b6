/*
 * Produces the request policy for other requests, constructed over the session repository from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * Provides the request policy for other requests.
 * */
internal class ServiceProviderInitialize1_110(
    private val registry: ServicesRegistry
) : Function0<GetRequestPolicy> {

    /**
     * Like the other request policy providers, it returns a new GetOtherRequestPolicy on every
     * call.
     */
    override fun invoke(): GetRequestPolicy {
        return GetOtherRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }
}
