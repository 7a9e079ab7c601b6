/*
 * Creates an AndroidDiagnosticEventRepository wired to a CoroutineTimer and a
 * GetDiagnosticEventRequest taken from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.utils.CoroutineTimer

internal class DiagnosticEventRepositoryFactory(private val registry: ServicesRegistry) :
    Function0<DiagnosticEventRepository> {
    /**
     * Each call constructs a new repository, and the timer is resolved before the request builder
     * because Kotlin evaluates arguments left to right.
     */
    override fun invoke(): DiagnosticEventRepository {
        return AndroidDiagnosticEventRepository(
            registry.resolveService(ServiceKey("", CoroutineTimer::class)) as CoroutineTimer,
            registry.resolveService(ServiceKey("", GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest
        )
    }

}
