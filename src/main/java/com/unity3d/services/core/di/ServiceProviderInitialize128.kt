/*
 * Supplies an OperativeEventObserver wired with a universal request builder, the default
 * dispatcher, the operative event repository, the universal request data source and a background
 * worker. Each invoke constructs a new observer from the registry's current answers.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize128(
    private val registry: ServicesRegistry
) : Function0<OperativeEventObserver> {
    override fun invoke(): OperativeEventObserver {
        // These inputs match the DiagnosticEventObserver provider without its batch request
        // builder, and with OperativeEventRepository in place of DiagnosticEventRepository. Both
        // providers use the same BackgroundWorker and UniversalRequestDataSource keys.
        return OperativeEventObserver(
            getUniversalRequestForPayLoad = this.registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            defaultDispatcher = this.registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            operativeEventRepository = this.registry.resolveService(ServiceKey("", OperativeEventRepository::class)),
            universalRequestDataSource = this.registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)),
            backgroundWorker = this.registry.resolveService(ServiceKey("", BackgroundWorker::class)),
        )
    }
}
