package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

import kotlin.jvm.functions.Function0

/**
 * Supplies a GetDiagnosticEventBatchRequest that needs no dependencies, so the provider is an
 * object holding no registry.
 */
internal object ServiceProviderInitialize123 : Function0<GetDiagnosticEventBatchRequest> {
    override fun invoke(): GetDiagnosticEventBatchRequest {
        return GetDiagnosticEventBatchRequest()
    }
}
