/*
 * Hands out the web view event sender held by SharedInstances instead of building one, so no
 * registry lookups are needed.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.core.webview.bridge.SharedInstances

import kotlin.jvm.functions.Function0

internal object ServiceProviderInitLambda175 : Function0<IEventSender> {
    override fun invoke(): IEventSender = SharedInstances.getWebViewEventSender()
}
