/*
 * Builds a ByteStringStore DataStore with the module's glInfoDataStore from three registry
 * entries: the Context, the dispatcher named "io_dispatcher" and the DataMigration named "glinfo".
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda21(private val module: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    /**
     * The lookups run in the order Context, dispatcher, migration, and a failure at any step skips
     * the rest. The migration cast checks only the DataMigration class, because the
     * ByteStringStore type argument is erased at run time.
     */
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> = module.glInfoDataStore(registry.resolveService(ServiceKey("",
        Context::class)) as Context, registry.resolveService(ServiceKey("io_dispatcher",
        CoroutineDispatcher::class)) as CoroutineDispatcher,
        registry.resolveService(ServiceKey("glinfo", DataMigration::class)) as DataMigration<ByteStringStoreOuterClass.ByteStringStore>)
}
