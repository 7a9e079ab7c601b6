/*
 * Produces the UniversalRequestStore DataStore from the module's universalRequestDataStore,
 * passing it the registry's Context and the dispatcher named "io_dispatcher".
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.UniversalRequestStoreOuterClass

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda23(private val module: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<DataStore<UniversalRequestStoreOuterClass.UniversalRequestStore>> {
    /**
     * The store type here is UniversalRequestStore, not ByteStringStore. The lookups run Context
     * first, then dispatcher, and any failed lookup or cast ends the call.
     */
    override fun invoke(): DataStore<UniversalRequestStoreOuterClass.UniversalRequestStore> = module.universalRequestDataStore(registry.resolveService(ServiceKey("",
        Context::class)) as Context, registry.resolveService(ServiceKey("io_dispatcher",
        CoroutineDispatcher::class)) as CoroutineDispatcher)
}
