/*
 * Singleton provider that answers requests for a StoreExceptionHandler with a new
 * GatewayStoreExceptionHandler on each call; it holds no state and resolves nothing from a
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreExceptionHandler
import kotlin.jvm.internal.Lambda

internal object GatewayStoreExceptionHandlerProvider : Lambda<StoreExceptionHandler>(0),
        () -> StoreExceptionHandler {

    override fun invoke(): StoreExceptionHandler {
        return GatewayStoreExceptionHandler()
    }
}
