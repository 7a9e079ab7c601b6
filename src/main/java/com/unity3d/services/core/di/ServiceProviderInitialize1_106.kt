/*
 * Creates the web view bridge use case and hands it the coroutine dispatcher registered under the
 * "default_dispatcher" name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Provides the web view bridge use case.
 * */
internal class ServiceProviderInitialize1_106(
    private val registry: ServicesRegistry
) : Function0<GetWebViewBridgeUseCase> {

    /**
     * The name is part of the key, so it selects that particular dispatcher binding. A new bridge
     * use case is built on every call.
     */
    override fun invoke(): GetWebViewBridgeUseCase {
        return CommonGetWebViewBridgeUseCase(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        )
    }
}
