/*
 * Builds an AndroidSendDiagnosticEvent from the diagnostic event repository and the diagnostic
 * request builder in the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

internal class SendDiagnosticEventFactory(private val registry: ServicesRegistry) :
    Function0<SendDiagnosticEvent> {
    /**
     * GetDiagnosticEventRequest is also a constructor input of AndroidDiagnosticEventRepository,
     * so both objects get whatever instance the registry returns for that key.
     */
    override fun invoke(): SendDiagnosticEvent {
        return AndroidSendDiagnosticEvent(
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository,
            registry.resolveService(
                ServiceKey(
                    "", GetDiagnosticEventRequest::class
                )
            ) as GetDiagnosticEventRequest,
        )
    }

}
