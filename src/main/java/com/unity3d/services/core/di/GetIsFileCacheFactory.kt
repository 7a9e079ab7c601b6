/*
 * Creates a CommonGetIsFileCache from the cache repository and the diagnostic event sender, both
 * resolved from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlin.jvm.functions.Function0

/**
 * Keeps lookups out of the constructor, so the factory can exist before either service is
 * resolvable.
 */
internal class GetIsFileCacheFactory(private val registry: ServicesRegistry) :
    Function0<GetIsFileCache> {

    /**
     * Resolves the cache repository, then the diagnostic sender, and returns a new instance per
     * call.
     */
    override fun invoke(): GetIsFileCache {
        return CommonGetIsFileCache(
            cacheRepository = registry.resolveService(key = ServiceKey(
                    "", CacheRepository::class
                )),
            sendDiagnosticEvent = registry.resolveService(key = ServiceKey(
                    "", SendDiagnosticEvent::class
                ))
        )
    }
}
