/*
 * Assembles an AndroidSessionRepository from seven services resolved from the registry on every
 * call: four ByteStringDataSource entries, the native configuration, the io_dispatcher dispatcher
 * and the diagnostic sender. The four data sources share one type and differ only by the name in
 * their key.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.AndroidSessionRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import gatewayprotocol.v1.NativeConfigurationOuterClass
import kotlinx.coroutines.CoroutineDispatcher

internal class SessionRepositoryFactory(private val registry: ServicesRegistry) :
    Function0<SessionRepository> {
    /**
     * The sources named gateway_cache.pb, privacy.pb, privacy_fsm.pb and native_configuration.pb
     * are passed in that positional order. All four have the same type, so swapping two arguments
     * or two names still compiles but hands the repository the wrong source.
     */
    override fun invoke(): SessionRepository {
        // All seven lookups run left to right before the constructor is called, so a failed cast
        // on any one of them prevents construction.
        return AndroidSessionRepository(
            registry.resolveService(
                ServiceKey(
                    "gateway_cache.pb", ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            registry.resolveService(ServiceKey("privacy.pb", ByteStringDataSource::class)) as ByteStringDataSource,
            registry.resolveService(
                ServiceKey(
                    "privacy_fsm.pb", ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            registry.resolveService(
                ServiceKey(
                    "native_configuration.pb", ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            registry.resolveService(
                ServiceKey("", NativeConfigurationOuterClass.NativeConfiguration::class)
            ) as NativeConfigurationOuterClass.NativeConfiguration,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(
                ServiceKey(
                    "", SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent,
        )
    }

}
