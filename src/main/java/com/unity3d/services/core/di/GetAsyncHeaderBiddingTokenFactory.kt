/*
 * Provides GetAsyncHeaderBiddingToken as a CommonInitAwaitingGetHeaderBiddingToken built from five
 * registry services: the header bidding token getter, the diagnostic event sender, the
 * initialization state reader, AwaitInitialization and the session repository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.internal.Lambda

internal class GetAsyncHeaderBiddingTokenFactory(private val registry: ServicesRegistry) :
        Lambda<GetAsyncHeaderBiddingToken>(0), () -> GetAsyncHeaderBiddingToken {

    override fun invoke(): GetAsyncHeaderBiddingToken {
        // AwaitInitialization is resolved by its interface class, so the instance passed here is
        // whichever implementation the registry holds for that key, not one chosen in this file.
        return CommonInitAwaitingGetHeaderBiddingToken(
            registry.resolveService(ServiceKey("", GetHeaderBiddingToken::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService(ServiceKey("", GetInitializationState::class)),
            registry.resolveService(ServiceKey("", AwaitInitialization::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
