/*
 * Supplies GetRequestPolicy as an AndroidGetAdRequestPolicy built from the session repository
 * alone.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

import kotlin.jvm.functions.Function0

/**
 * The concrete class it builds is named differently from the interface, but the result is typed as
 * the GetRequestPolicy interface.
 */
internal class GetRequestPolicyFactory(private val registry: ServicesRegistry) :
    Function0<GetRequestPolicy> {

    /**
     * Each call looks up the session repository and returns a new policy object.
     */
    override fun invoke(): GetRequestPolicy {
        return AndroidGetAdRequestPolicy(
            sessionRepository = registry.resolveService(key = ServiceKey(
                    "", SessionRepository::class
                ))
        )
    }
}
