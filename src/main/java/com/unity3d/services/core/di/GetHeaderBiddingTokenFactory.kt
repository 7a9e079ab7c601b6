/*
 * Wraps the registered BuildHeaderBiddingToken in a CommonGetHeaderBiddingToken, so the token
 * getter sits one layer above the token builder that BuildHeaderBiddingTokenFactory assembles.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken

import kotlin.jvm.functions.Function0

internal class GetHeaderBiddingTokenFactory(private val registry: ServicesRegistry) :
    Function0<GetHeaderBiddingToken> {

    /**
     * The single lookup runs on every call, and a new wrapper is returned each time.
     */
    override fun invoke(): GetHeaderBiddingToken {
        return CommonGetHeaderBiddingToken(
            buildHeaderBiddingToken = registry.resolveService(key = ServiceKey(
                    "", BuildHeaderBiddingToken::class
                ))
        )
    }
}
