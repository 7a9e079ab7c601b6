/*
 * Builds the GetAdPlayer use case as a CommonGetAdPlayer, gathering seven collaborators from the
 * registry when invoked: the device info, session and open measurement repositories, the ad viewer
 * request executor, the diagnostic event sender, the default dispatcher and the ad player scope.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.internal.Lambda

internal class GetAdPlayerFactory(private val registry: ServicesRegistry) :
        Lambda<GetAdPlayer>(0), () -> GetAdPlayer {

    override fun invoke(): GetAdPlayer {
        // The seven arguments are positional and must track the CommonGetAdPlayer constructor;
        // only the dispatcher is fetched under a named key, default_dispatcher.
        return CommonGetAdPlayer(
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", ExecuteAdViewerRequest::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            // the ad player scope is registered under its own class and passed on as a coroutine scope
            registry.resolveService(ServiceKey("", AdPlayerScope::class)),
            registry.resolveService(ServiceKey("", OpenMeasurementRepository::class))
        )
    }
}
