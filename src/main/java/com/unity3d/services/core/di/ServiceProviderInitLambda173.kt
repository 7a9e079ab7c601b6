/*
 * Supplies a GetWebViewCacheAssetLoader through provideGetWebViewCacheAssetLoader, which receives
 * the registry's Context. A failed Context lookup or cast stops the call before that function
 * runs.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetWebViewCacheAssetLoader

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda173(private val registry: com.unity3d.services.core.di.ServicesRegistry) :
    Function0<GetWebViewCacheAssetLoader> {
    override fun invoke(): GetWebViewCacheAssetLoader = provideGetWebViewCacheAssetLoader(registry.resolveService(ServiceKey("",
        Context::class)) as Context)
}
