/*
 * Produces a CommonGetInitializationState built solely on the session repository from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.GetInitializationState

import kotlin.jvm.functions.Function0

internal class GetInitializationStateFactory(private val registry: ServicesRegistry) :
    Function0<GetInitializationState> {

    /**
     * SetInitializationStateFactory resolves the same session repository key, so both state
     * classes receive whatever the registry returns for it.
     */
    override fun invoke(): GetInitializationState {
        return CommonGetInitializationState(
            sessionRepository = registry.resolveService(key = ServiceKey(
                    "", SessionRepository::class
                ))
        )
    }
}
