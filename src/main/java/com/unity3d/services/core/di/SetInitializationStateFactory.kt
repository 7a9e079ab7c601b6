/*
 * Creates a CommonSetInitializationState on top of the session repository held in the services
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState

import kotlin.jvm.functions.Function0

internal class SetInitializationStateFactory(private val registry: ServicesRegistry) :
    Function0<SetInitializationState> {

    /**
     * Uses the same session repository key as GetInitializationStateFactory and builds a new
     * setter object every time invoke is called.
     */
    override fun invoke(): SetInitializationState {
        return CommonSetInitializationState(
            sessionRepository = registry.resolveService(key = ServiceKey(
                    "", SessionRepository::class
                ))
        )
    }
}
