/*
 * Creates the cached asset use case from the cache repository and an Android Context, both fetched
 * from the registry.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

/**
 * Provides the cached asset use case.
 * */
internal class ServiceProviderInitialize1_105(
    private val registry: ServicesRegistry
) : Function0<GetCachedAsset> {

    /**
     * The Context is cast to a non-null type here, unlike the nullable Context that
     * ServiceProviderInitialize1_1 returns, so a null context would make this cast throw.
     */
    override fun invoke(): GetCachedAsset {
        return GetCachedAsset(
            registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
    }
}
