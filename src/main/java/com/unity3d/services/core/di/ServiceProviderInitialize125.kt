/*
 * Supplies a GetOperativeEventApi from the operative event repository and the
 * GetOperativeEventRequest builder, both resolved from the registry. The LegacyShowUseCase
 * provider in turn requests GetOperativeEventApi, so this object sits between the show flow and
 * the operative event repository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize125(
    private val registry: ServicesRegistry
) : Function0<GetOperativeEventApi> {
    override fun invoke(): GetOperativeEventApi {
        return GetOperativeEventApi(
            operativeEventRepository = this.registry.resolveService(ServiceKey("", OperativeEventRepository::class)),
            getOperativeEventRequest = this.registry.resolveService(ServiceKey("", GetOperativeEventRequest::class)),
        )
    }
}
