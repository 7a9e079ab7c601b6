/*
 * Wraps a stored DataStore as a ByteStringDataSource through the module's single-argument
 * iapTransactionDataStore overload.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda25(private val module: UnityAdsModule, private val registry: ServicesRegistry) :
    Function0<ByteStringDataSource> {
    /**
     * The store is looked up under "iap_transaction.pb". The cast confirms only the DataStore
     * class, since the ByteStringStore type argument is erased at run time.
     */
    override fun invoke(): ByteStringDataSource = module.iapTransactionDataStore(registry.resolveService(ServiceKey("iap_transaction.pb",
        DataStore::class)) as DataStore<ByteStringStoreOuterClass.ByteStringStore>)
}
