/*
 * Assembles a LegacyLoadUseCase from seven registry entries: the dispatcher named
 * "main_dispatcher", plus Load, SendDiagnosticEvent, GetInitializationState, AwaitInitialization,
 * SessionRepository and AdRepository, passed in that order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda170(private val registry: com.unity3d.services.core.di.ServicesRegistry) :
    Function0<LegacyLoadUseCase> {
    /**
     * The dispatcher is matched by name as well as by class, so a dispatcher registered under
     * another name, such as "io_dispatcher", is not used. The lookups run in argument order, and a
     * failing one aborts the build before the later ones run. Each call builds a new use case.
     */
    override fun invoke(): LegacyLoadUseCase = LegacyLoadUseCase(registry.resolveService(ServiceKey("main_dispatcher",
        CoroutineDispatcher::class)) as CoroutineDispatcher, registry.resolveService(ServiceKey("",
        Load::class)) as Load,
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        registry.resolveService(ServiceKey("", GetInitializationState::class)) as GetInitializationState,
        registry.resolveService(ServiceKey("", AwaitInitialization::class)) as AwaitInitialization,
        registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository)
}
