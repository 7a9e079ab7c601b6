/*
 * Wraps a stored DataStore as a ByteStringDataSource through the module's single-argument
 * glInfoDataStore overload.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda22(private val module: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<ByteStringDataSource> {
    /**
     * The store is fetched under "glinfo.pb". Only the DataStore class is checked by the cast,
     * because the generic argument is erased at run time.
     */
    override fun invoke(): ByteStringDataSource = module.glInfoDataStore(registry.resolveService(ServiceKey("glinfo.pb",
        DataStore::class)) as DataStore<ByteStringStoreOuterClass.ByteStringStore>)
}
