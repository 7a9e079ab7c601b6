/*
 * Supplies the GetTransactionRequest interface with a CommonGetTransactionRequest built from the
 * registry's DeviceInfoRepository. Code that depends on the interface does not depend on which
 * implementation is chosen here.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.CommonGetTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize122(
    private val registry: ServicesRegistry
) : Function0<GetTransactionRequest> {
    override fun invoke(): GetTransactionRequest {
        return CommonGetTransactionRequest(
            deviceInfoRepository = this.registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        )
    }
}
