/*
 * Supplies EventObservers built from the operative, diagnostic and transaction event observers,
 * each resolved from the registry on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize120(
    private val registry: ServicesRegistry
) : Function0<EventObservers> {
    override fun invoke(): EventObservers {
        // Arguments are evaluated in source order, so the operative observer is requested before
        // the diagnostic and transaction observers. All three use the same name string and differ
        // only by class.
        return EventObservers(
            operativeEventObserver = this.registry.resolveService(ServiceKey("", OperativeEventObserver::class)),
            diagnosticEventObserver = this.registry.resolveService(ServiceKey("", DiagnosticEventObserver::class)),
            transactionEventObserver = this.registry.resolveService(ServiceKey("", TransactionEventObserver::class)),
        )
    }
}
