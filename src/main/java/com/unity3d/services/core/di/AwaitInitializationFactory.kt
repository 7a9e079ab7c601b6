/*
 * Supplies the AwaitInitialization interface by building its CommonAwaitInitialization
 * implementation around the session repository fetched from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization
import kotlin.jvm.internal.Lambda

internal class AwaitInitializationFactory(private val registry: ServicesRegistry) :
        Lambda<AwaitInitialization>(0), () -> AwaitInitialization {

    override fun invoke(): AwaitInitialization {
        // Callers receive only the interface type, so the concrete class can change here without
        // touching them.
        return CommonAwaitInitialization(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
