/*
 * Supplies a DiagnosticEventObserver with six collaborators from the registry: a universal request
 * builder, a diagnostic batch request builder, a dispatcher, the diagnostic event repository, the
 * universal request data source and a background worker. Each invoke constructs a new observer.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize119(
    private val registry: ServicesRegistry
) : Function0<DiagnosticEventObserver> {
    override fun invoke(): DiagnosticEventObserver {
        // Unlike the show and listener providers, this one asks for the "default_dispatcher" key
        // instead of "main_dispatcher". The operative and transaction observer providers make the
        // same choice, so change them together if the dispatcher should differ.
        return DiagnosticEventObserver(
            getUniversalRequestForPayLoad = this.registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            diagnosticEventBatchRequest = this.registry.resolveService(ServiceKey("", GetDiagnosticEventBatchRequest::class)),
            defaultDispatcher = this.registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            diagnosticEventRepository = this.registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            universalRequestDataSource = this.registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)),
            backgroundWorker = this.registry.resolveService(ServiceKey("", BackgroundWorker::class)),
        )
    }
}
