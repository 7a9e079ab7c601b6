/*
 * Creates an AndroidGetAdPlayerContext from the device-info and session repositories held in the
 * services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdPlayerContext

import kotlin.jvm.functions.Function0

/**
 * Declares the concrete AndroidGetAdPlayerContext as its result type rather than an interface, so
 * callers receive the Android class itself.
 */
internal class GetAdPlayerContextFactory(private val registry: ServicesRegistry) :
    Function0<AndroidGetAdPlayerContext> {

    /**
     * Resolves the two repositories in argument order each time it runs.
     */
    override fun invoke(): AndroidGetAdPlayerContext {
        return AndroidGetAdPlayerContext(
            deviceInfoRepository = registry.resolveService(key = ServiceKey(
                    "", DeviceInfoRepository::class
                )),
            sessionRepository = registry.resolveService(key = ServiceKey(
                    "", SessionRepository::class
                ))
        )
    }
}
