/*
 * Assembles an AndroidGetWebViewContainerUseCase from the registry when invoked, passing the
 * Context, the web view client, the error diagnostics sender and two coroutine dispatchers.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.internal.Lambda

internal class AndroidGetWebViewContainerUseCaseFactory(private val registry: ServicesRegistry) :
        Lambda<AndroidGetWebViewContainerUseCase>(0), () -> AndroidGetWebViewContainerUseCase {

    override fun invoke(): AndroidGetWebViewContainerUseCase {
        // The main and default dispatchers share the CoroutineDispatcher type and differ only by
        // key name, so swapping their two lines would still compile but give each role the wrong
        // dispatcher.
        return AndroidGetWebViewContainerUseCase(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("", AndroidWebViewClient::class)),
            registry.resolveService(ServiceKey("", SendWebViewClientErrorDiagnostics::class)),
            registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
        )
    }
}
