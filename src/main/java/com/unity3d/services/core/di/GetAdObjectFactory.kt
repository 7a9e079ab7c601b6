/*
 * Provides a CommonGetAdObject backed by the ad repository resolved from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject

internal class GetAdObjectFactory(private val registry: ServicesRegistry) :
    Function0<GetAdObject> {
    override fun invoke(): GetAdObject {
        // A new wrapper is built per call around whatever repository the registry returns.
        return CommonGetAdObject(
            registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
        )
    }

}
