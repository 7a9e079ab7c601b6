/*
 * Wraps the privacy DataStore in a ByteStringDataSource by passing it to the module's
 * single-argument privacyDataStore overload.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import kotlin.jvm.internal.Lambda

internal class PrivacyByteStringDataSourceFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<ByteStringDataSource>(0), () -> ByteStringDataSource {

    override fun invoke(): ByteStringDataSource {
        // DataStore::class carries no type arguments, so only the privacy.pb name picks this store
        // out.
        return module.privacyDataStore(
            registry.resolveService(ServiceKey("privacy.pb", DataStore::class))
        )
    }
}
