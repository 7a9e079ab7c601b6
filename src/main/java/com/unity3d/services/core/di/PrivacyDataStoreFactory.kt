/*
 * Creates the DataStore of ByteStringStore messages by calling the module's two-argument
 * privacyDataStore overload with the Android Context and the io_dispatcher dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.internal.Lambda

internal class PrivacyDataStoreFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<DataStore<ByteStringStoreOuterClass.ByteStringStore>>(0),
        () -> DataStore<ByteStringStoreOuterClass.ByteStringStore> {

    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> {
        // The dispatcher is chosen by the io_dispatcher name, because the main, default and io
        // dispatchers all share the CoroutineDispatcher class.
        return module.privacyDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class))
        )
    }
}
