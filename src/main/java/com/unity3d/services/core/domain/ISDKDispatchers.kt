package com.unity3d.services.core.domain

import kotlinx.coroutines.CoroutineDispatcher

/** The coroutine dispatchers the ads code runs its work on. */
interface ISDKDispatchers {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
}
