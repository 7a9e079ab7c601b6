/*
 * Builds an AndroidGetInitializationData from the initialization payload builder and the
 * universal-request shared-data provider, both taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationData
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

import kotlin.jvm.functions.Function0

/**
 * GetInitializationData is one of the nine services that BuildHeaderBiddingTokenFactory looks up.
 */
internal class GetInitializationDataFactory(private val registry: ServicesRegistry) :
    Function0<GetInitializationData> {

    /**
     * Each call yields a new AndroidGetInitializationData after two lookups done in argument
     * order.
     */
    override fun invoke(): GetInitializationData {
        return AndroidGetInitializationData(
            getInitializationRequestPayload = registry.resolveService(key = ServiceKey(
                    "", GetInitializationRequestPayload::class
                )),
            getUniversalRequestSharedData = registry.resolveService(key = ServiceKey(
                    "", GetUniversalRequestSharedData::class
                ))
        )
    }
}
