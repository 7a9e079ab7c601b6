/*
 * Builds an AdPlayerScope around the dispatcher registered as default_dispatcher, which is looked
 * up each time invoke runs rather than when the factory is created.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.internal.Lambda

internal class AdPlayerScopeFactory(private val registry: ServicesRegistry) :
        Lambda<AdPlayerScope>(0), () -> AdPlayerScope {

    override fun invoke(): AdPlayerScope {
        return AdPlayerScope(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
        )
    }
}
