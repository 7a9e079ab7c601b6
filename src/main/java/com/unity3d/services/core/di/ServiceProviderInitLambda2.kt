/*
 * Supplies a CoroutineDispatcher taken directly from the module's mainDispatcher, with no registry
 * lookups.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda2(private val module: UnityAdsModule) : Function0<CoroutineDispatcher> {
    override fun invoke(): CoroutineDispatcher = module.mainDispatcher()
}
