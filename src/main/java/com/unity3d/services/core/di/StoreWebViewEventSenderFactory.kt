/*
 * Builds a StoreWebViewEventSender on the IEventSender resolved from the registry at invoke time;
 * because it depends only on that interface, the choice of concrete sender stays with the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.StoreWebViewEventSender
import kotlin.jvm.internal.Lambda

internal class StoreWebViewEventSenderFactory(private val registry: ServicesRegistry) :
        Lambda<StoreWebViewEventSender>(0), () -> StoreWebViewEventSender {

    override fun invoke(): StoreWebViewEventSender {
        return StoreWebViewEventSender(
            registry.resolveService(ServiceKey("", IEventSender::class))
        )
    }
}
