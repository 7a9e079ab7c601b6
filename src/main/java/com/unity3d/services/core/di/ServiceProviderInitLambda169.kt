/*
 * Supplies a HandleInvocationsFromAdViewer built with no arguments, so it needs nothing from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer

import kotlin.jvm.functions.Function0

internal object ServiceProviderInitLambda169 : Function0<HandleInvocationsFromAdViewer> {
    override fun invoke(): HandleInvocationsFromAdViewer = HandleInvocationsFromAdViewer()
}
