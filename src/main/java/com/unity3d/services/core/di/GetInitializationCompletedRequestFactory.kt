/*
 * Creates an AndroidGetInitializationCompletedRequest from the universal-request payload builder
 * and the device-info repository, both looked up in the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

/**
 * Stores the registry and nothing else, so resolution waits until invoke.
 */
internal class GetInitializationCompletedRequestFactory(private val registry: ServicesRegistry) :
    Function0<GetInitializationCompletedRequest> {

    /**
     * Resolves the payload builder first, then the device-info repository, and constructs a new
     * request object.
     */
    override fun invoke(): GetInitializationCompletedRequest {
        return AndroidGetInitializationCompletedRequest(
            getUniversalRequestForPayLoad = registry.resolveService(key = ServiceKey(
                    "", GetUniversalRequestForPayLoad::class
                )),
            deviceInfoRepository = registry.resolveService(key = ServiceKey(
                    "", DeviceInfoRepository::class
                ))
        )
    }
}
