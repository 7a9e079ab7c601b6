/*
 * Creates an InitializeStateNetworkError task, giving it the ISDKDispatchers instance from the
 * registry. Each invoke builds a new task, and a failed lookup or cast propagates to the caller.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitLambda171(private val registry: com.unity3d.services.core.di.ServicesRegistry) :
    Function0<InitializeStateNetworkError> {
    override fun invoke(): InitializeStateNetworkError = InitializeStateNetworkError(registry.resolveService(ServiceKey("",
        ISDKDispatchers::class)) as ISDKDispatchers)
}
