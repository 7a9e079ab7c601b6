/*
 * Stateless singleton that returns a new shared data timestamps use case on each invocation and
 * needs nothing from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

/**
 * Provides the shared data timestamps use case.
 * */
internal object ServiceProviderInitialize1_102 : Function0<GetSharedDataTimestamps> {

    override fun invoke(): GetSharedDataTimestamps {
        return AndroidGetSharedDataTimestamps()
    }
}
