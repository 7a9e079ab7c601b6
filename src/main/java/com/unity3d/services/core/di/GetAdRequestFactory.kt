/*
 * Assembles an AndroidGetAdRequest from six registry services: the universal-request payload
 * builder, the session, device-info, campaign and TCF repositories, and the webview configuration
 * data source. It shares four of these inputs with the ad data refresh request factory and adds
 * the webview configuration and TCF lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidGetAdRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

/**
 * Keeps a reference to the registry only; nothing is resolved until invoke.
 */
internal class GetAdRequestFactory(private val registry: ServicesRegistry) :
    Function0<GetAdRequest> {

    /**
     * Each call resolves all six services in the written order and returns a new
     * AndroidGetAdRequest. A service that cannot be resolved surfaces here rather than when the
     * factory is created.
     */
    override fun invoke(): GetAdRequest {
        return AndroidGetAdRequest(
            getUniversalRequestForPayLoad = registry.resolveService(key = ServiceKey(
                    "", GetUniversalRequestForPayLoad::class
                )),
            sessionRepository = registry.resolveService(key = ServiceKey(
                    "", SessionRepository::class
                )),
            deviceInfoRepository = registry.resolveService(key = ServiceKey(
                    "", DeviceInfoRepository::class
                )),
            campaignRepository = registry.resolveService(key = ServiceKey(
                    "", CampaignRepository::class
                )),
            webviewConfigurationDataSource = registry.resolveService(key = ServiceKey(
                    "", WebviewConfigurationDataSource::class
                )),
            tcfRepository = registry.resolveService(key = ServiceKey(
                    "", TcfRepository::class
                ))
        )
    }
}
