/*
 * Creates an AndroidAttribution from three services fetched from the registry at invoke time: the
 * Android Context, the SDK dispatchers and the session repository.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.internal.Lambda

internal class AndroidAttributionFactory(private val registry: ServicesRegistry) :
        Lambda<AndroidAttribution>(0), () -> AndroidAttribution {

    override fun invoke(): AndroidAttribution {
        // The arguments are positional and must follow the order of the AndroidAttribution
        // constructor.
        return AndroidAttribution(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
