/*
 * Supplies an AndroidGetAdPlayerConfigRequest whose single dependency,
 * GetUniversalRequestForPayLoad, is fetched from the registry when invoke is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

internal class GetAdPlayerConfigRequestFactory(private val registry: ServicesRegistry) :
    Function0<GetAdPlayerConfigRequest> {

    /**
     * Constructs a fresh AndroidGetAdPlayerConfigRequest on every call; whether the resolved
     * payload builder is shared depends on the registry.
     */
    override fun invoke(): GetAdPlayerConfigRequest {
        return AndroidGetAdPlayerConfigRequest(
            getUniversalRequestForPayLoad = registry.resolveService(key = ServiceKey(
                    "", GetUniversalRequestForPayLoad::class
                ))
        )
    }
}
