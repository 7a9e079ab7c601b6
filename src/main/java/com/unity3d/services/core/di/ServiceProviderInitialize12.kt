/*
 * Supplies a CoroutineScope by delegating to UnityAdsModule.omidCoroutineScope, so the module
 * decides how the scope is made. This provider only resolves the module's three inputs from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineExceptionHandler

internal class ServiceProviderInitialize12(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        // The parent Job is the one registered under "public_job", and the exception handler is
        // the one under "sdk".
        return this.moduleInstance.omidCoroutineScope(
            isdkDispatchers = this.registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            sdkExceptionHandler = this.registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            parentJob = this.registry.resolveService(ServiceKey("public_job", Job::class)),
        )
    }
}
