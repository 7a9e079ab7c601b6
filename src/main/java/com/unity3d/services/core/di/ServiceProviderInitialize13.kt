/*
 * Supplies a Job by delegating to UnityAdsModule.publicApiJob, so the module decides how the Job
 * is made. This provider only passes in the DiagnosticEventRepository resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository

import kotlinx.coroutines.Job

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize13(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<Job> {
    override fun invoke(): Job {
        return this.moduleInstance.publicApiJob(
            diagnosticEventRepository = this.registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
        )
    }
}
