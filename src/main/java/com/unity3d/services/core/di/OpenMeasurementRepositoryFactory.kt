/*
 * Creates an AndroidOpenMeasurementRepository from the dispatcher named main_dispatcher and the
 * OmidManager held by the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import kotlinx.coroutines.CoroutineDispatcher

internal class OpenMeasurementRepositoryFactory(private val registry: ServicesRegistry) :
    Function0<OpenMeasurementRepository> {
    /**
     * Other factories here request io_dispatcher or default_dispatcher, while this one asks for
     * main_dispatcher, so editing the name hands the repository a different registry entry.
     */
    override fun invoke(): OpenMeasurementRepository {
        return AndroidOpenMeasurementRepository(
            registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", OmidManager::class)) as OmidManager,
        )
    }

}
