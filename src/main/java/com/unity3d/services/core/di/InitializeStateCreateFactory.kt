/*
 * Creates an InitializeStateCreate task bound to the SDK dispatchers, which are looked up in the
 * registry each time invoke runs rather than captured when the factory is built.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate
import kotlin.jvm.internal.Lambda

internal class InitializeStateCreateFactory(private val registry: ServicesRegistry) :
        Lambda<InitializeStateCreate>(0), () -> InitializeStateCreate {

    override fun invoke(): InitializeStateCreate {
        return InitializeStateCreate(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
