/*
 * Produces the request policy used for operative events, built over the session repository from
 * the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * Provides the request policy for operative events.
 * */
internal class ServiceProviderInitialize1_109(
    private val registry: ServicesRegistry
) : Function0<GetRequestPolicy> {

    /**
     * It shares the GetRequestPolicy return type with the initialization and other policy
     * providers; only the concrete class constructed here differs.
     */
    override fun invoke(): GetRequestPolicy {
        return GetOperativeEventRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }
}
