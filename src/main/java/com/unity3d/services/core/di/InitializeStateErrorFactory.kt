/*
 * Produces an InitializeStateError task whose only dependency, the ISDKDispatchers service, is
 * fetched from the registry at invoke time, so it only needs to be registered before the first
 * call.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateError
import kotlin.jvm.internal.Lambda

internal class InitializeStateErrorFactory(private val registry: ServicesRegistry) :
        Lambda<InitializeStateError>(0), () -> InitializeStateError {

    override fun invoke(): InitializeStateError {
        return InitializeStateError(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
