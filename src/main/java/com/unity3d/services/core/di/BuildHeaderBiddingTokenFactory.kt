/*
 * Builds an AndroidBuildHeaderBiddingToken on demand by pulling each of its nine collaborators out
 * of the services registry. The factory stores only the registry, and every lookup happens inside
 * invoke. The registry therefore has to be able to supply all nine services when the token builder
 * is requested, not when the factory is created. Each lookup key pairs an empty name with the
 * requested class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidBuildHeaderBiddingToken
import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

import kotlin.jvm.functions.Function0

/**
 * Implements Function0, so it can be used wherever a no-argument function returning
 * BuildHeaderBiddingToken is expected.
 */
internal class BuildHeaderBiddingTokenFactory(private val registry: ServicesRegistry) :
    Function0<BuildHeaderBiddingToken> {

    /**
     * Every call constructs a new AndroidBuildHeaderBiddingToken. Named arguments are evaluated
     * top to bottom, so if a lookup throws, the later services are never resolved and no instance
     * is built.
     */
    override fun invoke(): BuildHeaderBiddingToken {
        return AndroidBuildHeaderBiddingToken(
            getByteStringId = registry.resolveService(key = ServiceKey(
                    "", GetByteStringId::class
                )),
            getClientInfo = registry.resolveService(key = ServiceKey(
                    "", GetClientInfo::class
                )),
            getSharedDataTimestamps = registry.resolveService(key = ServiceKey(
                    "", GetSharedDataTimestamps::class
                )),
            getLimitedSessionToken = registry.resolveService(key = ServiceKey(
                    "", GetLimitedSessionToken::class
                )),
            getInitializationData = registry.resolveService(key = ServiceKey(
                    "", GetInitializationData::class
                )),
            deviceInfoRepository = registry.resolveService(key = ServiceKey(
                    "", DeviceInfoRepository::class
                )),
            sessionRepository = registry.resolveService(key = ServiceKey(
                    "", SessionRepository::class
                )),
            campaignRepository = registry.resolveService(key = ServiceKey(
                    "", CampaignRepository::class
                )),
            tcfRepository = registry.resolveService(key = ServiceKey(
                    "", TcfRepository::class
                ))
        )
    }
}
