/*
 * Builds an AndroidMediationRepository on top of the mediation data source resolved from the
 * services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.MediationRepository

internal class MediationRepositoryFactory(private val registry: ServicesRegistry) :
    Function0<MediationRepository> {
    /**
     * A fresh repository is returned per call, and a non-matching registry entry throws on the
     * cast.
     */
    override fun invoke(): MediationRepository {
        return AndroidMediationRepository(
            registry.resolveService(ServiceKey("", MediationDataSource::class)) as MediationDataSource,
        )
    }

}
