/*
 * Creates the latest web view configuration use case over the web view configuration data source
 * taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

/**
 * Provides the latest web view configuration use case.
 * */
internal class ServiceProviderInitialize1_108(
    private val registry: ServicesRegistry
) : Function0<GetLatestWebViewConfiguration> {

    /**
     * The data source is looked up on every invocation, and this provider does not cache the use
     * case it returns.
     */
    override fun invoke(): GetLatestWebViewConfiguration {
        return GetLatestWebViewConfiguration(
            registry.resolveService(ServiceKey("", WebviewConfigurationDataSource::class)) as WebviewConfigurationDataSource,
        )
    }
}
