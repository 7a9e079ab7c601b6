/*
 * Constructs an InitializeStateReset task from the ISDKDispatchers service resolved in the
 * registry on each invoke; the factory keeps no state beyond its registry reference.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset
import kotlin.jvm.internal.Lambda

internal class InitializeStateResetFactory(private val registry: ServicesRegistry) :
        Lambda<InitializeStateReset>(0), () -> InitializeStateReset {

    override fun invoke(): InitializeStateReset {
        return InitializeStateReset(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
