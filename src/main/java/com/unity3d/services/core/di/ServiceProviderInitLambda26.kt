/*
 * Produces the WebViewConfigurationStore DataStore from the module's
 * webViewConfigurationDataStore, passing it the registry's Context and the dispatcher named
 * "io_dispatcher".
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.WebviewConfigurationStore

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda26(private val module: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<DataStore<WebviewConfigurationStore.WebViewConfigurationStore>> {
    /**
     * The Context is resolved first and then the "io_dispatcher" dispatcher, in argument order; a
     * failed lookup or cast aborts the call before the module method runs.
     */
    override fun invoke(): DataStore<WebviewConfigurationStore.WebViewConfigurationStore> = module.webViewConfigurationDataStore(registry.resolveService(ServiceKey("",
        Context::class)) as Context, registry.resolveService(ServiceKey("io_dispatcher",
        CoroutineDispatcher::class)) as CoroutineDispatcher)
}
