/*
 * Combines the initialization request payload builder with the universal-request payload wrapper
 * into an AndroidGetInitializationRequest, both resolved from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

/**
 * Shares the GetInitializationRequestPayload dependency with GetInitializationDataFactory, and
 * both resolve it with the same key.
 */
internal class GetInitializationRequestFactory(private val registry: ServicesRegistry) :
    Function0<GetInitializationRequest> {

    /**
     * Resolves the payload builder before the wrapper, then constructs a new request object on
     * every call.
     */
    override fun invoke(): GetInitializationRequest {
        return AndroidGetInitializationRequest(
            getInitializationRequestPayload = registry.resolveService(key = ServiceKey(
                    "", GetInitializationRequestPayload::class
                )),
            getUniversalRequestForPayLoad = registry.resolveService(key = ServiceKey(
                    "", GetUniversalRequestForPayLoad::class
                ))
        )
    }
}
