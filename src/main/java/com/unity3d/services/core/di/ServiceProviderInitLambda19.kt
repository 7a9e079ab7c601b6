/*
 * Obtains a ByteStringStore DataStore from the module's nativeConfigurationDataStore, passing it
 * the registry's Context and the dispatcher named "io_dispatcher".
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda19(private val module: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    /**
     * The Context is looked up first and then the dispatcher; a missing entry or a failed cast
     * ends the call before the module is invoked.
     */
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> = module.nativeConfigurationDataStore(registry.resolveService(ServiceKey("",
        Context::class)) as Context, registry.resolveService(ServiceKey("io_dispatcher",
        CoroutineDispatcher::class)) as CoroutineDispatcher)
}
