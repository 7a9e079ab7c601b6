/*
 * Assembles an AndroidDeviceInfoRepository from three device-info data sources and the session
 * repository. All four come from the services registry when the factory is invoked, and the
 * factory holds no state beyond the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository

internal class DeviceInfoRepositoryFactory(private val registry: ServicesRegistry) :
    Function0<DeviceInfoRepository> {
    /**
     * The four services are resolved in the listed order, and all of them must be resolvable when
     * invoke runs. Each has a distinct type, so a misordered argument fails to compile.
     */
    override fun invoke(): DeviceInfoRepository {
        return AndroidDeviceInfoRepository(
            registry.resolveService(ServiceKey("", StaticDeviceInfoDataSource::class)) as StaticDeviceInfoDataSource,
            registry.resolveService(ServiceKey("", DynamicDeviceInfoDataSource::class)) as DynamicDeviceInfoDataSource,
            registry.resolveService(ServiceKey("", PrivacyDeviceInfoDataSource::class)) as PrivacyDeviceInfoDataSource,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }

}
