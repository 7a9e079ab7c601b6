/*
 * Obtains a DataStore of ByteStringStore from the module's privacyFsmDataStore, passing it the
 * registry's Context and the dispatcher registered under the name "io_dispatcher".
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda17(private val module: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    /**
     * The Context is resolved before the dispatcher, and a failed lookup or cast stops the call
     * before the module is reached.
     */
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> = module.privacyFsmDataStore(registry.resolveService(ServiceKey("",
        Context::class)) as Context, registry.resolveService(ServiceKey("io_dispatcher",
        CoroutineDispatcher::class)) as CoroutineDispatcher)
}
