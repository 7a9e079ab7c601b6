/*
 * Supplies the GetTransactionData interface as an AndroidGetTransactionData. Its only dependency
 * is a GetByteStringId resolved from the registry when invoke runs, and callers asking for the
 * interface never see the concrete class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.AndroidGetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionData

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize121(
    private val registry: ServicesRegistry
) : Function0<GetTransactionData> {
    override fun invoke(): GetTransactionData {
        return AndroidGetTransactionData(
            getByteStringId = this.registry.resolveService(ServiceKey("", GetByteStringId::class)),
        )
    }
}
