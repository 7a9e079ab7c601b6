/*
 * Assembles the gateway initialization response handler from four registry lookups: the
 * transaction event manager, the initialization-completed trigger, the session repository and a
 * coroutine scope. The scope is picked from the CoroutineScope bindings by the "init_scope" name,
 * which sets it apart from other scopes of the same type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest

import kotlinx.coroutines.CoroutineScope

/**
 * Provides the handler for gateway initialization responses.
 * */
internal class ServiceProviderInitialize1_112(
    private val registry: ServicesRegistry
) : Function0<HandleGatewayInitializationResponse> {

    /**
     * All four lookups run in order each time invoke is called. A null or mismatched result makes
     * its cast throw before the handler is created.
     */
    override fun invoke(): HandleGatewayInitializationResponse {
        return AndroidHandleGatewayInitializationResponse(
            registry.resolveService(ServiceKey("", TransactionEventManager::class)) as TransactionEventManager,
            registry.resolveService(ServiceKey("", TriggerInitializationCompletedRequest::class)) as TriggerInitializationCompletedRequest,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("init_scope", CoroutineScope::class)) as CoroutineScope,
        )
    }
}
