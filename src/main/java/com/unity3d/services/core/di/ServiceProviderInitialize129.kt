/*
 * Supplies a TransactionEventObserver that takes a gateway client, a request policy and a
 * ByteStringDataSource. The operative and diagnostic observers take a universal request data
 * source and a background worker in their place. All six inputs are resolved from the registry on
 * each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize129(
    private val registry: ServicesRegistry
) : Function0<TransactionEventObserver> {
    override fun invoke(): TransactionEventObserver {
        // The byte string source is chosen by the "iap_transaction.pb" name, and the policy by
        // "other_req", the key also used for privacy update requests.
        return TransactionEventObserver(
            getUniversalRequestForPayLoad = this.registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            defaultDispatcher = this.registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            transactionEventRepository = this.registry.resolveService(ServiceKey("", TransactionEventRepository::class)),
            gatewayClient = this.registry.resolveService(ServiceKey("", GatewayClient::class)),
            requestPolicy = this.registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)),
            byteStringDataSource = this.registry.resolveService(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)),
        )
    }
}
