/*
 * Builds an AndroidShow from the ad repository, the game server id reader and the diagnostic
 * sender resolved from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show

internal class ShowFactory(private val registry: ServicesRegistry) :
    Function0<Show> {
    /**
     * The three lookups use distinct types, so the compiler checks argument order, while a wrongly
     * typed registry entry shows up only at runtime on the cast.
     */
    override fun invoke(): Show {
        return AndroidShow(
            registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
            registry.resolveService(
                ServiceKey(
                    "", GameServerIdReader::class
                )
            ) as GameServerIdReader,
            registry.resolveService(
                ServiceKey(
                    "", SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent,
        )
    }

}
