/*
 * Builds a CommonClearCache from the registry's cache repository and diagnostic-event sender, and
 * resolves both again on every invocation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class ClearCacheFactory(private val registry: ServicesRegistry) :
    Function0<ClearCache> {
    /**
     * The positional order must match CommonClearCache's constructor, and a wrongly typed registry
     * entry fails its cast when invoke runs.
     */
    override fun invoke(): ClearCache {
        return CommonClearCache(
            registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            registry.resolveService(
                ServiceKey(
                    "", SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent,
        )
    }

}
