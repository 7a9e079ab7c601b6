/*
 * Wraps a stored DataStore as a ByteStringDataSource through the module's single-argument
 * privacyFsmDataStore overload.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda18(private val module: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<ByteStringDataSource> {
    /**
     * The store is fetched by the name "privacy_fsm.pb". The cast checks only that the object is a
     * DataStore, because its type argument is erased at run time.
     */
    override fun invoke(): ByteStringDataSource = module.privacyFsmDataStore(registry.resolveService(ServiceKey("privacy_fsm.pb",
        DataStore::class)) as DataStore<ByteStringStoreOuterClass.ByteStringStore>)
}
