/*
 * Assembles an AndroidGetInitializationRequestPayload from client info plus the session,
 * device-info and legacy user-consent repositories, all fetched from the registry by class with an
 * empty name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationRequestPayload

import kotlin.jvm.functions.Function0

/**
 * Only the registry is captured, so the four services need to be resolvable only by the time
 * invoke runs.
 */
internal class GetInitializationRequestPayloadFactory(private val registry: ServicesRegistry) :
    Function0<GetInitializationRequestPayload> {

    /**
     * Resolves GetClientInfo first, then the three repositories in the order written. Among the
     * factories here, only this one needs the legacy consent repository.
     */
    override fun invoke(): GetInitializationRequestPayload {
        return AndroidGetInitializationRequestPayload(
            getClientInfo = registry.resolveService(key = ServiceKey(
                    "", GetClientInfo::class
                )),
            sessionRepository = registry.resolveService(key = ServiceKey(
                    "", SessionRepository::class
                )),
            deviceInfoRepository = registry.resolveService(key = ServiceKey(
                    "", DeviceInfoRepository::class
                )),
            legacyUserConsentRepository = registry.resolveService(key = ServiceKey(
                    "", LegacyUserConsentRepository::class
                ))
        )
    }
}
