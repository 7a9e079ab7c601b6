/*
 * Creates an AndroidSendWebViewClientErrorDiagnostics that reports through the SendDiagnosticEvent
 * resolved from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

internal class SendWebViewClientErrorDiagnosticsFactory(private val registry: ServicesRegistry) :
    Function0<SendWebViewClientErrorDiagnostics> {
    /**
     * Only one dependency is needed, and a new instance is built every time the factory is called.
     */
    override fun invoke(): SendWebViewClientErrorDiagnostics {
        return AndroidSendWebViewClientErrorDiagnostics(
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        )
    }

}
