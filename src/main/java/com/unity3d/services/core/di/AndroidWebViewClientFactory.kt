/*
 * Creates an AndroidWebViewClient wired to two asset loaders and a cached asset lookup, all
 * resolved from the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetCachedAsset
import kotlin.jvm.internal.Lambda

internal class AndroidWebViewClientFactory(private val registry: ServicesRegistry) :
        Lambda<AndroidWebViewClient>(0), () -> AndroidWebViewClient {

    override fun invoke(): AndroidWebViewClient {
        // The arguments are passed in the order the AndroidWebViewClient constructor declares
        // them.
        return AndroidWebViewClient(
            registry.resolveService(ServiceKey("", GetWebViewCacheAssetLoader::class)),
            registry.resolveService(ServiceKey("", GetAdAssetLoader::class)),
            registry.resolveService(ServiceKey("", GetCachedAsset::class))
        )
    }
}
