/*
 * Supplies a LegacyShowUseCase by asking the registry for each of its seven collaborators and
 * passing them to the constructor by name. Each invoke call builds a new instance from whatever
 * the registry returns at that moment.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize115(
    private val registry: ServicesRegistry
) : Function0<LegacyShowUseCase> {
    override fun invoke(): LegacyShowUseCase {
        // The dispatcher is resolved under the "main_dispatcher" name. The other six dependencies
        // all use one name string and are told apart only by their class. Named arguments are
        // evaluated top to bottom, so the dispatcher is requested first.
        return LegacyShowUseCase(
            mainDispatcher = this.registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
            show = this.registry.resolveService(ServiceKey("", Show::class)),
            adRepository = this.registry.resolveService(ServiceKey("", AdRepository::class)),
            sendDiagnosticEvent = this.registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            getOperativeEventApi = this.registry.resolveService(ServiceKey("", GetOperativeEventApi::class)),
            getInitializationState = this.registry.resolveService(ServiceKey("", GetInitializationState::class)),
            sessionRepository = this.registry.resolveService(ServiceKey("", SessionRepository::class)),
        )
    }
}
