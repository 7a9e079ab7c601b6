/*
 * Builds an AndroidHandleOpenUrl around the Android Context taken from the services registry.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.HandleOpenUrl

internal class HandleOpenUrlFactory(private val registry: ServicesRegistry) :
    Function0<HandleOpenUrl> {
    /**
     * The registry must return a Context for this key, or the cast fails here.
     */
    override fun invoke(): HandleOpenUrl {
        return AndroidHandleOpenUrl(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
    }

}
