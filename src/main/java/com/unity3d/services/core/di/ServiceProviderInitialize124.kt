/*
 * Supplies a GetDiagnosticEventRequest built around the GetSharedDataTimestamps taken from the
 * registry, giving a new request builder on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize124(
    private val registry: ServicesRegistry
) : Function0<GetDiagnosticEventRequest> {
    override fun invoke(): GetDiagnosticEventRequest {
        return GetDiagnosticEventRequest(
            getSharedDataTimestamps = this.registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)),
        )
    }
}
