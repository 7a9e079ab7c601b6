/*
 * Supplies a GetAdAssetLoader by passing the registry's Context to the top-level
 * provideGetAdCacheAssetLoader function, so the kind of loader returned is decided by that
 * function, not here.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.provideGetAdCacheAssetLoader

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda172(private val registry: com.unity3d.services.core.di.ServicesRegistry) :
    Function0<GetAdAssetLoader> {
    override fun invoke(): GetAdAssetLoader = provideGetAdCacheAssetLoader(registry.resolveService(ServiceKey("",
        Context::class)) as Context)
}
