/*
 * Builds a CommonCacheFile on each call by resolving the cache repository and the diagnostic-event
 * sender from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class CacheFileFactory(private val registry: ServicesRegistry) :
    Function0<CacheFile> {
    /**
     * Arguments resolve left to right; if the registry returns an object of another type, the cast
     * throws here instead of at construction.
     */
    override fun invoke(): CacheFile {
        return CommonCacheFile(
            registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            registry.resolveService(
                ServiceKey(
                    "", SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent,
        )
    }

}
