/*
 * Creates an AndroidLegacyUserConsentRepository that wraps the legacy user consent data source
 * resolved from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository

internal class LegacyUserConsentRepositoryFactory(private val registry: ServicesRegistry) :
    Function0<LegacyUserConsentRepository> {
    /**
     * Each invocation constructs a new repository around whatever data source instance the
     * registry returns for this key.
     */
    override fun invoke(): LegacyUserConsentRepository {
        return AndroidLegacyUserConsentRepository(
            registry.resolveService(ServiceKey("", LegacyUserConsentDataSource::class)) as LegacyUserConsentDataSource,
        )
    }

}
